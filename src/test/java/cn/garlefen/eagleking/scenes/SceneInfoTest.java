/*
 * Tests creating scenes in SceneInfoActivity and the device screens it opens, on ScenesBase's
 * simulated gateway and cloudScenes. Picking a device walks a chain of activities: the add row
 * opens AddSceneDevicesActivity, and a device row there opens that device's description screen.
 * Each result is then passed back with returnResult, innermost first, before the scene is saved.
 * Saved scenes are checked on the gateway through members(name) and on the server through
 * cloudScenes. One test goes through MainActivity's plus menu to check that a new scene shows once
 * on the home row and in the linkage scene chooser.
 */
package cn.garlefen.eagleking.scenes;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltezo.zllctl.SenceDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cloud.GatewayRoutes;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.AddSceneDevicesActivity;
import cn.garlefen.eagleking.activity.CurtainDescActivity2;
import cn.garlefen.eagleking.activity.LampDescActivity2;
import cn.garlefen.eagleking.activity.MainActivity;
import cn.garlefen.eagleking.activity.SceneInfoActivity;
import cn.garlefen.eagleking.activity.SwitchDescActivity2;
import cn.garlefen.eagleking.activity.linkage.LinkageSceneChooseActivity;
import cn.garlefen.eagleking.fragment.HomeFragment;
import cn.garlefen.eagleking.manager.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SceneInfoTest extends ScenesBase {

    /** 在 SceneInfoActivity 里点“添加设备”，在设备表里点第 row 个设备 */
    private AddSceneDevicesActivity pick(SceneInfoActivity info, int row) {
        // The add button sits in the last row of the scene's device list; with no members yet that
        // is row 0.
        RecyclerView list = info.findViewById(R.id.rv_content);
        click(row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.ibtn_add));
        AddSceneDevicesActivity add = open(info, AddSceneDevicesActivity.class);
        click(row((RecyclerView) add.findViewById(R.id.rv_content), row));
        return add;
    }

    /** 开关：点图标打开，完成 */
    private void pickSwitchOn(SceneInfoActivity info) {
        AddSceneDevicesActivity add = pick(info, 0);
        SwitchDescActivity2 switchDesc = open(add, SwitchDescActivity2.class);
        click(switchDesc.findViewById(R.id.iv_device_icon));
        click(switchDesc.findViewById(R.id.tv_right_msg));
        // Results go back innermost first: the switch screen's result reaches the device list,
        // then the device list's result reaches the scene screen.
        returnResult(switchDesc, add);
        returnResult(add, info);
    }

    @Test
    public void newSceneIsSavedOnGatewayAndServer() {
        SceneInfoActivity info = start(SceneInfoActivity.class, new Intent());
        ((EditText) info.findViewById(R.id.et_scene_name)).setText("看电影");

        pickSwitchOn(info);

        // 彩灯（开关已选，不再列出；窗帘之后）：开灯，完成
        AddSceneDevicesActivity add = pick(info, 1);
        LampDescActivity2 lamp = open(add, LampDescActivity2.class);
        click(lamp.findViewById(R.id.ibtn_open_lamp));
        click(lamp.findViewById(R.id.tv_right_msg));
        returnResult(lamp, add);
        returnResult(add, info);

        // Three rows: the two chosen devices plus the add row.
        assertEquals(3, ((RecyclerView) info.findViewById(R.id.rv_content)).getAdapter().getItemCount());
        click(info.findViewById(R.id.tv_right_msg));
        waitFor(info::isFinishing);

        // Members come back in pick order, and Data1 is 1 for both, set by the switch icon and the
        // lamp's open button.
        List<SenceDetail.SenceDevice> members = members("看电影");
        assertEquals(2, members.size());
        assertEquals(device("开关").getUId(), members.get(0).getuId());
        assertEquals(1, members.get(0).getData1());
        assertEquals(device("彩灯").getUId(), members.get(1).getuId());
        assertEquals(1, members.get(1).getData1());
        assertTrue(cloudScenes.sceneNames("gateway").contains("看电影"));
    }

    @Test
    public void newSceneFromTheHomeMenuShowsOnceAndRunsFromTheHomeRow() {
        // Four scenes are stored on the server under "gateway" before MainActivity is built, so
        // the home scene row starts with four.
        for (String name : new String[]{"回家", "离家", "起床", "睡觉"}) {
            GatewayRoutes.Scene scene = new GatewayRoutes.Scene();
            scene.senceName = name;
            cloudScenes.scenes.computeIfAbsent("gateway", k -> new ArrayList<>()).add(scene);
        }
        // loggedIn is set to true before MainActivity is built.
        DeviceManager.loggedIn = true;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().visible();
        View home = controller.get().getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
        RecyclerView scenes = home.findViewById(R.id.rv_scene);
        waitFor(() -> scenes.getAdapter().getItemCount() == 4);

        click(home.findViewById(R.id.ibtn_add));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add_scene));
        // The started intent is taken and main is paused before the scene screen runs; the resume
        // afterwards makes home reload and show five scenes.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        controller.pause();
        SceneInfoActivity info = start(SceneInfoActivity.class, next);
        ((EditText) info.findViewById(R.id.et_scene_name)).setText("看电影");
        pickSwitchOn(info);
        click(info.findViewById(R.id.tv_right_msg));
        waitFor(info::isFinishing);
        controller.resume();

        // 首页场景行里有它一次，点图标按网关里的 id 执行
        waitFor(() -> scenes.getAdapter().getItemCount() == 5);
        View movie = row(scenes, 4);
        assertEquals("看电影", ((TextView) movie.findViewById(R.id.tv_name)).getText().toString());
        // The switch is set to 0 first, so a state of 1 after the click shows the scene ran.
        gateway.setDeviceState(device("开关"), 0);
        click(movie.findViewById(R.id.iv_icon));
        waitFor(() -> gateway.device(device("开关").getUId()).getDeviceState() == 1);
        // 联动选场景时它只列一次
        LinkageSceneChooseActivity choose = start(LinkageSceneChooseActivity.class, new Intent());
        assertEquals(5, ((RecyclerView) choose.findViewById(R.id.rv_content)).getAdapter().getItemCount());
        // DeviceManager.cloudScenes is static and is cleared here.
        DeviceManager.cloudScenes.clear();
    }

    @Test
    public void deviceWithoutAScreenOpensNothing() {
        SceneInfoActivity info = start(SceneInfoActivity.class, new Intent());
        ((EditText) info.findViewById(R.id.et_scene_name)).setText("看电视");
        // Row 4 is the IR forwarder. Clicking it must start nothing for a result and leave the
        // device list open.
        AddSceneDevicesActivity add = pick(info, 4);
        assertEquals("红外转发器", ((TextView) row((RecyclerView) add.findViewById(R.id.rv_content), 4).findViewById(R.id.tv_device_name)).getText().toString());
        assertNull(shadowOf(add).getNextStartedActivityForResult());
        assertFalse(add.isFinishing());
    }

    @Test
    public void emptyOrTakenNameIsRefused() {
        SceneInfoActivity info = start(SceneInfoActivity.class, new Intent());
        EditText name = info.findViewById(R.id.et_scene_name);
        // 名字没填就保存
        click(info.findViewById(R.id.tv_right_msg));
        // An empty name gives input_error. A name already used on the gateway gives
        // scene_name_exit while typing, and save must neither finish nor reach the server.
        assertEquals(info.getString(R.string.input_error), String.valueOf(name.getError()));
        name.setText("回家");
        assertEquals(info.getString(R.string.scene_name_exit), String.valueOf(name.getError()));
        click(info.findViewById(R.id.tv_right_msg));
        idle();
        assertFalse(info.isFinishing());
        assertFalse(cloudScenes.sceneNames("gateway").contains("回家"));

        // A name made only of a space also gives input_error.
        name.setText(" ");
        assertEquals(info.getString(R.string.input_error), String.valueOf(name.getError()));
        // 名字有错时不去选设备
        RecyclerView list = info.findViewById(R.id.rv_content);
        click(row(list, 0).findViewById(R.id.ibtn_add));
        assertNull(shadowOf(info).getNextStartedActivityForResult());

        // 只有服务器上有的名字：保存时说添加失败，界面不关
        GatewayRoutes.Scene taken = new GatewayRoutes.Scene();
        taken.senceName = "看电影";
        // The name exists only on the server, so saving must fail with the add_failure toast and
        // keep the screen open.
        cloudScenes.scenes.computeIfAbsent("gateway", k -> new ArrayList<>()).add(taken);
        SceneInfoActivity again = start(SceneInfoActivity.class, new Intent());
        ((EditText) again.findViewById(R.id.et_scene_name)).setText("看电影");
        click(again.findViewById(R.id.tv_right_msg));
        waitFor(() -> again.getString(R.string.add_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void curtainStateIsChosenForTheScene() {
        // Only the uId is set; the pause button must return the member with Data1 2 and RESULT_OK.
        SenceDetail.SenceDevice member = new SenceDetail.SenceDevice();
        member.setuId(device("窗帘").getUId());
        CurtainDescActivity2 curtain = start(CurtainDescActivity2.class, new Intent().putExtra("senceDevice", member));
        click(curtain.findViewById(R.id.ibtn_pause));
        click(curtain.findViewById(R.id.tv_right_msg));
        assertEquals(Activity.RESULT_OK, shadowOf(curtain).getResultCode());
        assertEquals(2, ((SenceDetail.SenceDevice) shadowOf(curtain).getResultIntent().getSerializableExtra("senceDevice")).getData1());
    }
}
