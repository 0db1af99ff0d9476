/*
 * Tests MainActivity's login, gateway connection, tab switching, back handling and title bar
 * layout against GatewayCloud's fake server and gateway. Some tests start from home(). Others
 * prepare state themselves through account(...), PrefsHelper and DeviceManager.loggedIn, then
 * build MainActivity. The DeviceManager statics (gatewayAccount, devices, gatewayInfo,
 * isAddingDevice) are read afterwards to see what login loaded. Started activities are checked
 * through Robolectric's queue of started activities.
 */
package cn.garlefen.eagleking.gateway;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.LoginActivity;
import cn.garlefen.eagleking.activity.MainActivity;
import cn.garlefen.eagleking.fragment.DeviceListFragment;
import cn.garlefen.eagleking.fragment.HomeFragment;
import cn.garlefen.eagleking.fragment.LinkageFragment;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends GatewayCloud {
    @Test
    public void loginConnectsTheBoundGatewayAndHomeReadsIt() throws Exception {
        MainActivity main = home();
        // The bound gateway account is "gateway". The first loaded device must carry the same name
        // as the gateway's record for its uid, and the gateway must report 8 devices.
        assertEquals("gateway", DeviceManager.gatewayAccount);
        assertEquals(gateway.device(DeviceManager.devices.get(0).getUId()).getDeviceName(), DeviceManager.devices.get(0).getDeviceName());
        assertEquals(8, DeviceManager.gatewayInfo.DevSum);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isVisible());
    }

    @Test
    public void wrongGatewayPasswordOrNoAnswerStillOpensMain() throws Exception {
        // Two failing connections in turn. Each must show connect_fail and leave gatewayAccount
        // null; the second must also leave the device list empty.
        account("wrong");
        login();
        assertEquals(main().getString(R.string.connect_fail), ShadowToast.getTextOfLatestToast());
        assertNull(DeviceManager.gatewayAccount);

        // The host is registered again with password 123456 while the gateway is unreachable, so
        // this failure comes from getting no answer.
        post("/FbDevices/InsertHost", "account=" + ACCOUNT + "&name=gateway&pwd=123456");
        gateway.setReachable(false);
        // The toast is reset so that the check below sees the second login's toast, not the one
        // left over from the first.
        ShadowToast.reset();
        login();
        assertEquals(main().getString(R.string.connect_fail), ShadowToast.getTextOfLatestToast());
        assertNull(DeviceManager.gatewayAccount);
        assertTrue(DeviceManager.devices.isEmpty());
    }

    @Test
    public void aSavedAccountThatCannotLogInOpensTheLoginScreen() throws Exception {
        // Credentials saved in prefs whose password no longer works, with loggedIn false:
        // MainActivity must start LoginActivity and finish. Stopping the server must lead to the
        // same outcome.
        account(null);
        PrefsHelper prefs = PrefsHelper.getInstance(main());
        prefs.putString("account", ACCOUNT);
        prefs.putString("pwd", "changed");
        DeviceManager.loggedIn = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForStarted(main, LoginActivity.class);
        assertTrue(main.isFinishing());

        server.stop();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForStarted(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    /**
     * Returns the application context, not an activity; it serves only getString and PrefsHelper.
     */
    private static android.content.Context main() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    @Test
    public void tabsSwitchFragmentsAndBackLeavesModesFirst() throws Exception {
        MainActivity main = home();
        click(main.findViewById(R.id.rb_device_list));
        // The device list fragment is added only when its tab is chosen, so the test waits for its
        // tag.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(DeviceListFragment.class.getName()) != null);
        DeviceListFragment devices = (DeviceListFragment) main.getSupportFragmentManager().findFragmentByTag(DeviceListFragment.class.getName());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isVisible());

        // The add button enters adding mode. Back must leave that mode, hide the countdown and
        // start nothing.
        click(devices.getView().findViewById(R.id.ibtn_add));
        assertTrue(DeviceManager.isAddingDevice);
        back(main);
        assertFalse(DeviceManager.isAddingDevice);
        assertEquals(View.GONE, devices.getView().findViewById(R.id.rl_count_down).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());

        click(main.findViewById(R.id.rb_linkage));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(LinkageFragment.class.getName()) != null);
        // On the linkage tab with no mode active, back starts a CATEGORY_HOME intent.
        back(main);
        assertEquals(Intent.CATEGORY_HOME, shadowOf(main).getNextStartedActivity().getCategories().iterator().next());

        click(main.findViewById(R.id.rb_home));
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        waitFor(home::isVisible);
        android.support.v7.widget.RecyclerView areas = home.getView().findViewById(R.id.rv_content);
        // A long press on an area icon enters edit mode. The first back only leaves edit mode; the
        // second starts an ACTION_MAIN intent.
        row(areas, 0).findViewById(R.id.iv_icon).performLongClick();
        assertTrue(home.isEditMode());
        back(main);
        assertFalse(home.isEditMode());
        assertNull(shadowOf(main).getNextStartedActivity());
        back(main);
        assertEquals(Intent.ACTION_MAIN, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabTitleBarsShowTitleAndButtonsWhole() throws Exception {
        // This test runs at a fixed 360x640dp xhdpi size with native graphics so that the text
        // layouts get real measurements.
        MainActivity main = home();
        View bar = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView().findViewById(R.id.actionbar);
        assertWhole(bar, R.id.tv_home_title, "鹰王智能家居");
        assertWhole(bar, R.id.ibtn_user, "我的");
        assertWhole(bar, R.id.ibtn_add, "+");

        click(main.findViewById(R.id.rb_device_list));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(DeviceListFragment.class.getName()) != null);
        bar = main.getSupportFragmentManager().findFragmentByTag(DeviceListFragment.class.getName()).getView().findViewById(R.id.actionbar);
        assertWhole(bar, R.id.tv_title, "%");
        assertWhole(bar, R.id.ibtn_all_device, "全部");
        assertWhole(bar, R.id.ibtn_add, "添加");
    }

    /** 标题栏里这个文字控件的文字对，整个落在状态栏下面的那一段里，量出的高度装得下它的文字 */
    private static void assertWhole(View bar, int id, String text) {
        TextView view = bar.findViewById(id);
        // endsWith lets the control show text before the expected part; tv_title is only required
        // to end with "%".
        assertTrue(view.getText().toString().endsWith(text));
        assertTrue(view.getTop() >= bar.getPaddingTop() && view.getBottom() <= bar.getHeight());
        assertTrue(view.getHeight() >= view.getLayout().getHeight() + view.getTotalPaddingTop() + view.getTotalPaddingBottom());
    }

    private static void back(MainActivity main) {
        // Only an ACTION_DOWN back event is dispatched; no matching up event follows.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
