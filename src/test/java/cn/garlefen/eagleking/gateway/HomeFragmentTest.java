/*
 * Robolectric tests for MainActivity's home fragment, run against the simulated gateway and cloud
 * inherited from GatewayCloud. Each test gets a logged-in MainActivity from home() and finds the
 * HomeFragment by its class-name tag. It then clicks area rows, scene rows and the plus menu. The
 * gateway answers asynchronously, so the tests wait on toasts, adapter counts or started
 * activities rather than checking at once. Results are checked in the views, in the gateway's own
 * state through group, device and sceneNames, and in cloud.sceneNames for scenes synced to the
 * server.
 */
package cn.garlefen.eagleking.gateway;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.AddGatewayActivity;
import cn.garlefen.eagleking.activity.AreaDescActivity;
import cn.garlefen.eagleking.activity.MainActivity;
import cn.garlefen.eagleking.activity.SceneInfoActivity;
import cn.garlefen.eagleking.activity.user.UserActivity;
import cn.garlefen.eagleking.dialog.CommonEditDialog;
import cn.garlefen.eagleking.fragment.HomeFragment;
import cn.garlefen.eagleking.manager.DeviceManager;

import com.eltezo.zllctl.GroupInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends GatewayCloud {
    /**
     * The lookup uses the tag equal to the fragment's class name, so this returns null if
     * MainActivity added it under another tag; callers dereference it without a check.
     */
    private static HomeFragment fragment(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
    }

    /**
     * The last row of the area list is the add entry, so clicking index count-1 opens the
     * CommonEditDialog in the fragment's child fragment manager. The add itself completes
     * asynchronously after confirm.
     */
    private static void addArea(HomeFragment home, RecyclerView areas, String name) {
        click(row(areas, areas.getAdapter().getItemCount() - 1));
        View dialog = dialog(home.getChildFragmentManager(), "CommonEditDialog");
        ((EditText) dialog.findViewById(R.id.et_content)).setText(name);
        click(dialog.findViewById(R.id.tv_confirm));
    }

    /**
     * Every adapter position is scanned rather than relying on order, so scene order may vary; a
     * missing name fails the test with an AssertionError.
     */
    private static View named(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void anAreaAddedJustBeforeLeavingIsStillReported() throws Exception {
        MainActivity main = home();
        HomeFragment home = fragment(main);
        // 网关还没回话，首页就关了
        synchronized (gateway) {
            // The add and the whole pause, stop, destroy sequence run inside
            // synchronized(gateway). The assertions after the block still require the success
            // toast and the new group, so the request must complete after the screen is gone.
            addArea(home, (RecyclerView) home.getView().findViewById(R.id.rv_content), "书房");
            mainScreen.pause().stop().destroy();
        }
        waitForToast(main.getString(R.string.add_success));
        assertNotNull(gateway.group("书房"));
    }

    @Test
    public void areasAreAddedOnceToggledAndDeleted() throws Exception {
        MainActivity main = home();
        HomeFragment home = fragment(main);
        RecyclerView areas = home.getView().findViewById(R.id.rv_content);
        addArea(home, areas, "书房");
        // Six rows before, seven after: the add entry stays last at index 6, so the new area sits
        // at index 5.
        waitFor(() -> areas.getAdapter().getItemCount() == 7);
        assertEquals("书房", ((TextView) row(areas, 5).findViewById(R.id.tv_name)).getText().toString());
        // After a successful add the dialog must be either removed or no longer added.
        assertTrue(home.getChildFragmentManager().findFragmentByTag("CommonEditDialog") == null
                || !home.getChildFragmentManager().findFragmentByTag("CommonEditDialog").isAdded());

        // A second add with the same name must be refused with the area_name_exist toast.
        addArea(home, areas, "书房");
        waitForToast(main.getString(R.string.area_name_exist));

        // Tapping the icon switches the group, and its gateway state must read 1 afterwards.
        click(row(areas, 5).findViewById(R.id.iv_icon));
        waitForToast(main.getString(R.string.success));
        assertEquals(1, gateway.group("书房").getGroupState());

        // Tapping the name instead opens AreaDescActivity, which receives the GroupInfo serialized
        // under "area".
        click(row(areas, 5).findViewById(R.id.tv_name));
        GroupInfo area = (GroupInfo) waitForStarted(main, AreaDescActivity.class).getSerializableExtra("area");
        assertEquals("书房", area.getGroupName());

        // A long press shows the delete icon. After the delete the count falls back to 6, and row
        // 0's delete icon must be GONE.
        row(areas, 5).findViewById(R.id.tv_name).performLongClick();
        View delete = row(areas, 5).findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);
        waitForToast(main.getString(R.string.delete_success));
        assertNull(gateway.group("书房"));
        waitFor(() -> areas.getAdapter().getItemCount() == 6);
        assertEquals(View.GONE, row(areas, 0).findViewById(R.id.iv_delete).getVisibility());
    }

    @Test
    public void gatewayScenesGoToTheCloudAndRunOrAreDeleted() throws Exception {
        MainActivity main = home();
        int lamp = device("彩灯").getUId();
        // A scene is created directly on the gateway and the info is refetched. The wait for five
        // gatewayScenes is the four scenes listed below plus "电影".
        gateway.addDeviceToSence("电影", lamp, (short) 0x0102, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
        DeviceManager.gatewayApi.getGateWayInfo();
        waitFor(() -> DeviceManager.gatewayScenes.size() == 5);

        // Pausing the fragment must push the gateway scenes to the cloud under "gateway"; both
        // sides are compared as TreeSets, so order is ignored.
        fragment(main).onPause();
        waitFor(() -> cloud.sceneNames("gateway").size() == 5);
        assertEquals(new java.util.TreeSet<>(gateway.sceneNames()), new java.util.TreeSet<>(cloud.sceneNames("gateway")));

        HomeFragment home = fragment(main);
        RecyclerView scenes = home.getView().findViewById(R.id.rv_scene);
        // After resume the scene row must show all five entries and be visible.
        home.onResume();
        waitFor(() -> scenes.getAdapter().getItemCount() == 5 && scenes.getVisibility() == View.VISIBLE);

        // Running "电影" applies the member added above, so the lamp's gateway state must become 1.
        click(named(scenes, "电影").findViewById(R.id.iv_icon));
        waitForToast(main.getString(R.string.success));
        assertEquals(1, gateway.device(lamp).getDeviceState());

        // The long press puts the scene row in delete mode, yet "回家" keeps its delete icon hidden.
        named(scenes, "电影").findViewById(R.id.iv_icon).performLongClick();
        assertEquals(View.GONE, named(scenes, "回家").findViewById(R.id.iv_delete).getVisibility());
        click(named(scenes, "电影").findViewById(R.id.iv_delete));
        waitForToast(main.getString(R.string.delete_success));
        // After the delete, the gateway list must be exactly these four names in this order, and
        // the cloud must hold the same names.
        assertEquals(Arrays.asList("回家", "离家", "起床", "睡觉"), gateway.sceneNames());
        assertEquals(new java.util.TreeSet<>(gateway.sceneNames()), new java.util.TreeSet<>(cloud.sceneNames("gateway")));
        waitFor(() -> scenes.getAdapter().getItemCount() == 4);
    }

    @Test
    public void plusMenuAndUserIconOpenTheirScreens() throws Exception {
        // The plus button opens a popup, and it is clicked again before the second entry is
        // picked.
        MainActivity main = home();
        View view = fragment(main).getView();
        click(view.findViewById(R.id.ibtn_add));
        click(((View) popupView(R.id.tv_add_gateway)));
        waitForStarted(main, AddGatewayActivity.class);
        click(view.findViewById(R.id.ibtn_add));
        click(((View) popupView(R.id.tv_add_scene)));
        waitForStarted(main, SceneInfoActivity.class);
        click(view.findViewById(R.id.ibtn_user));
        waitForStarted(main, UserActivity.class);
    }
}
