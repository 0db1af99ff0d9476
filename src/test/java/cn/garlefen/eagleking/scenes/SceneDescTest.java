/*
 * Tests the screen that lists one scene's member devices against the gateway. @Before puts two
 * devices into the gateway scene "影院" and copies the gateway's scene list into
 * DeviceManager.gatewayScenes, so the app and the gateway agree. open then starts the screen for a
 * scene given only by name and keeps its list in a field for rowName. The tests remove, add and
 * rename members, then check both the list and the gateway's members.
 */
package cn.garlefen.eagleking.scenes;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltezo.zllctl.SenceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.GatewayRoutes;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.AddSceneDevicesActivity;
import cn.garlefen.eagleking.activity.LampDescActivity2;
import cn.garlefen.eagleking.activity.SceneDescActivity;
import cn.garlefen.eagleking.manager.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SceneDescTest extends ScenesBase {
    /**
     * Set by each open call, so rowName always reads from the most recently opened screen.
     */
    private RecyclerView list;

    @Before
    public void cinemaScene() {
        gateway.addDeviceToSence("影院", device("开关").getUId(), (short) 2, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
        gateway.addDeviceToSence("影院", device("彩灯").getUId(), (short) 0x102, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
        // Cleared before refilling so the cache holds each gateway scene once, including the
        // members just added.
        DeviceManager.gatewayScenes.clear();
        DeviceManager.gatewayScenes.addAll(gatewayScenes());
    }

    /** 首页点云端场景“影院”打开它 */
    private SceneDescActivity open(String name) {
        // Only the name is set on the SenceInfo; the test expects the gateway's members for that
        // name to appear.
        SenceInfo cloud = new SenceInfo();
        cloud.setSenceName(name);
        SceneDescActivity desc = start(SceneDescActivity.class, new Intent().putExtra("senceInfo", cloud));
        idle();
        list = desc.findViewById(R.id.rv_content);
        return desc;
    }

    private String rowName(int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_device_name)).getText().toString();
    }

    @Test
    public void membersAreShownRemovedAndAdded() {
        SceneDescActivity desc = open("影院");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("开关", rowName(0));
        assertEquals("彩灯", rowName(1));

        // 选第二个成员移除：网关和列表里都只剩开关
        click(desc.findViewById(R.id.tv_edit));
        // Edit mode comes first, then a row click selects that member, then the move button
        // removes the selection. waitFor covers both the gateway update and the list refresh.
        click(row(list, 1));
        click(desc.findViewById(R.id.tv_move));
        waitFor(() -> members("影院").size() == 1 && list.getAdapter().getItemCount() == 1);
        assertEquals(device("开关").getUId(), members("影院").get(0).getuId());
        assertEquals("开关", rowName(0));

        // 添加白光灯，开灯
        click(desc.findViewById(R.id.ibtn_add));
        AddSceneDevicesActivity add = open(desc, AddSceneDevicesActivity.class);
        // Row 2 of the add list is the white lamp. Its open button makes the new member store
        // data1 1, and the member is appended after the remaining switch.
        click(row((RecyclerView) add.findViewById(R.id.rv_content), 2));
        LampDescActivity2 lamp = open(add, LampDescActivity2.class);
        assertEquals("白光灯", ((TextView) lamp.findViewById(R.id.tv_title)).getText().toString());
        click(lamp.findViewById(R.id.ibtn_open_lamp));
        click(lamp.findViewById(R.id.tv_right_msg));
        returnResult(lamp, add);
        returnResult(add, desc);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, members("影院").size());
        assertEquals(device("白光灯").getUId(), members("影院").get(1).getuId());
        assertEquals(1, members("影院").get(1).getData1());
    }

    @Test
    public void aMemberWithoutAScreenOpensNothing() {
        gateway.addDeviceToSence("影院", device("红外转发器").getUId(), (short) 0x0161, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
        SceneDescActivity desc = open("影院");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("红外转发器", rowName(2));
        // A member with no detail screen must start nothing when clicked.
        click(row(list, 2));
        assertNull(shadowOf(desc).getNextStartedActivityForResult());
    }

    @Test
    public void removingEveryMemberDeletesTheScene() {
        SceneDescActivity desc = open("影院");
        // 先移除一个，再移除全部
        click(desc.findViewById(R.id.tv_edit));
        click(row(list, 0));
        click(desc.findViewById(R.id.tv_move));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        click(desc.findViewById(R.id.tv_edit));
        // Choose-all selects the last member. Removing it deletes the scene itself from the
        // gateway and then empties the list.
        click(desc.findViewById(R.id.rl_choose_all));
        row(list, 0);
        click(desc.findViewById(R.id.tv_move));
        waitFor(() -> gatewayScene("影院") == null);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void renameOnGatewayAndServerButNotTheDefaultScenes() {
        GatewayRoutes.Scene onServer = new GatewayRoutes.Scene();
        onServer.senceName = "影院";
        // The server's scene list under the key "gateway" and DeviceManager.cloudScenes both start
        // with "影院", so the rename can be checked on every side.
        cloudScenes.scenes.put("gateway", new java.util.ArrayList<>(java.util.Collections.singletonList(onServer)));
        SenceInfo cloud = new SenceInfo();
        cloud.setSenceName("影院");
        DeviceManager.cloudScenes.clear();
        DeviceManager.cloudScenes.add(cloud);

        SceneDescActivity desc = open("影院");
        click(desc.findViewById(R.id.rl_rename_scene));
        ((EditText) dialogView(desc, "CommonEditDialog", R.id.et_content)).setText("家庭影院");
        click(dialogView(desc, "CommonEditDialog", R.id.tv_confirm));
        waitFor(() -> "家庭影院".equals(((TextView) desc.findViewById(R.id.tv_title)).getText().toString()));
        // The rename updates the cached SenceInfo in place and the server's name list. It also
        // moves both gateway members to the new scene name.
        assertEquals("家庭影院", cloud.getSenceName());
        assertEquals(java.util.Collections.singletonList("家庭影院"), cloudScenes.sceneNames("gateway"));
        assertNull(gatewayScene("影院"));
        assertEquals(2, members("家庭影院").size());

        SceneDescActivity home = open("回家");
        // For "回家" the edit icon is hidden and the rename click opens no dialog, so the scene
        // keeps its name.
        assertEquals(View.GONE, home.findViewById(R.id.iv_edit_name).getVisibility());
        click(home.findViewById(R.id.rl_rename_scene));
        idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("CommonEditDialog"));
        assertTrue(gatewayScene("回家") != null);
    }
}
