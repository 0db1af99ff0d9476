/*
 * Drives the device tab of the main screen through its real views. home() signs in and waits for
 * the gateway's devices, then the tests open the tab, read names off each category page, name a
 * joining device during the countdown, open the all-devices list and enable the audio function on
 * the other-device page. deviceTab switches to the tab and finds its fragment by its class-name
 * tag. names selects a pager page and reads the list inside the child fragment whose "title"
 * argument matches that tab's text. DeviceManager's static fields carry the app state that the
 * tests read and set.
 */
package cn.garlefen.eagleking.gateway;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.AllDeviceActivity;
import cn.garlefen.eagleking.activity.LampDescActivity;
import cn.garlefen.eagleking.activity.MainActivity;
import cn.garlefen.eagleking.activity.SwitchDescActivity;
import cn.garlefen.eagleking.fragment.DeviceListFragment;
import cn.garlefen.eagleking.fragment.MyDevicesFragment;
import cn.garlefen.eagleking.fragment.OtherDeviceFragment;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.valrera.ValreraHomeActivity;

import com.eltezo.zllctl.DeviceInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest extends GatewayCloud {
    /**
     * Clicks the device-list radio button, then waits until a fragment tagged with
     * DeviceListFragment's class name exists, because it is added only once the click has been
     * handled; after the wait the lookup cannot return null.
     */
    private static DeviceListFragment deviceTab(MainActivity main) {
        click(main.findViewById(R.id.rb_device_list));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(DeviceListFragment.class.getName()) != null);
        return (DeviceListFragment) main.getSupportFragmentManager().findFragmentByTag(DeviceListFragment.class.getName());
    }

    /** 第 page 页设备列表里的名字 */
    private static String names(DeviceListFragment tab, int page) {
        ((ViewPager) tab.getView().findViewById(R.id.vp_content)).setCurrentItem(page);
        // The tab's text is read so that the page fragment can be matched by its "title" argument
        // instead of by its index in getFragments().
        String title = ((TabLayout) tab.getView().findViewById(R.id.tl_tab)).getTabAt(page).getText().toString();
        // This is a one-element array because the lambda may only capture effectively final locals
        // but still has to hand the found list back.
        final RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                // Fragments that have no view yet are skipped, so the wait only ends once the
                // selected page has actually been created.
                if (title.equals(f.getArguments().getString("title")) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.rv_content);
                }
            }
            return list[0] != null;
        });
        StringBuilder names = new StringBuilder();
        // row() scrolls each position into place before it is read, so every item is counted even
        // when the list is taller than the screen.
        for (int i = 0; i < list[0].getAdapter().getItemCount(); i++) {
            names.append(((TextView) row(list[0], i).findViewById(R.id.tv_name)).getText()).append(' ');
        }
        // trim removes the trailing space added after the last name. For example, page 0 gives "开关
        // 窗帘", and an empty page gives an empty string.
        return names.toString().trim();
    }

    @Test
    public void deviceTabShowsTheDayTheClimateAndDevicesByKind() throws Exception {
        MainActivity main = home();
        DeviceListFragment tab = deviceTab(main);
        String title = ((TextView) tab.getView().findViewById(R.id.tv_title)).getText().toString();
        // The title is today's date in yyyyMMdd, followed by the temperature and humidity the app
        // read from the gateway (26℃ and 60%).
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()) + " 温度 26℃ 湿度 60%", title);
        assertEquals(4, ((TabLayout) tab.getView().findViewById(R.id.tl_tab)).getTabCount());
        assertEquals("开关 窗帘", names(tab, 0));
        assertEquals("彩灯 白光灯", names(tab, 1));
        assertEquals("温湿度 门磁 烟雾", names(tab, 2));
        assertEquals("红外转发器", names(tab, 3));

        // Page 0 is selected again so that its fragment has a view before its first row is
        // clicked.
        names(tab, 0);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if ("开关".equals(f.getArguments().getString("title"))) {
                click(row((RecyclerView) f.getView().findViewById(R.id.rv_content), 0));
            }
        }
        // The click must start SwitchDescActivity with the clicked DeviceInfo serialized under
        // "deviceInfo".
        DeviceInfo opened = (DeviceInfo) waitForStarted(main, SwitchDescActivity.class).getSerializableExtra("deviceInfo");
        assertEquals("开关", opened.getDeviceName());
    }

    @Test
    public void aJoiningDeviceIsNamedWhileTheCountdownRuns() throws Exception {
        MainActivity main = home();
        DeviceListFragment tab = deviceTab(main);
        // The add button shows the countdown layout and turns on DeviceManager.isAddingDevice.
        click(tab.getView().findViewById(R.id.ibtn_add));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.rl_count_down).getVisibility());
        assertTrue(DeviceManager.isAddingDevice);

        // A device joins with an empty name while adding mode is on, and the tab is expected to
        // answer with AddDeviceDialog in its child fragment manager.
        DeviceInfo joined = gateway.join((short) 0x0002, (short) 0, "");
        View dialog = dialog(tab.getChildFragmentManager(), "AddDeviceDialog");
        ((EditText) dialog.findViewById(R.id.et_device_name)).setText("走廊开关");
        click(dialog.findViewById(R.id.btn_ok));
        // Confirming the dialog must rename the device on the gateway itself. Only after that is
        // the countdown expected to hide and adding mode to end.
        waitFor(() -> "走廊开关".equals(gateway.device(joined.getUId()).getDeviceName()));
        waitFor(() -> tab.getView().findViewById(R.id.rl_count_down).getVisibility() == View.GONE);
        assertFalse(DeviceManager.isAddingDevice);
        // The new switch is listed on page 0 after the two existing entries.
        assertEquals("开关 窗帘 走廊开关", names(tab, 0));
    }

    @Test
    public void allDevicesListsLampsSwitchesAndSensorsOfEveryZoneAndRefreshes() throws Exception {
        MainActivity main = home();
        // A ninth device is joined, so DeviceManager.devices grows from the 8 that home() waits
        // for to 9 before the list is opened.
        gateway.join((short) 0x0402, (short) 0x8000, "可燃气");
        waitFor(() -> DeviceManager.devices.size() == 9);
        click(deviceTab(main).getView().findViewById(R.id.ibtn_all_device));
        AllDeviceActivity all = open(main, AllDeviceActivity.class);
        RecyclerView list = all.findViewById(R.id.rv_content);
        // Only 8 rows are shown for 9 known devices, so the all-devices list leaves out the kind
        // just joined.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("彩灯", ((TextView) row(list, 0).findViewById(R.id.tv_device_name)).getText().toString());

        // The lamp is renamed on the gateway directly. onRefresh then makes the activity reload,
        // and the wait shows that the row picks up the new name.
        gateway.ChangeDeviceName(device("彩灯"), "客厅灯".getBytes());
        all.onRefresh();
        waitFor(() -> "客厅灯".equals(((TextView) row(list, 0).findViewById(R.id.tv_device_name)).getText().toString()));
        click(row(list, 0));
        // The row opens LampDescActivity with the renamed DeviceInfo.
        assertEquals("客厅灯", ((DeviceInfo) waitForStarted(all, LampDescActivity.class).getSerializableExtra("deviceInfo")).getDeviceName());
    }

    @Test
    public void otherDevicePageAddsTheAudioFunction() throws Exception {
        MainActivity main = home();
        OtherDeviceFragment other = OtherDeviceFragment.newInstance(null);
        // commitNow attaches the fragment synchronously, so its view can be queried on the next
        // line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main, other, "other").commitNow();
        // With DeviceManager.deviceId unset, the page shows its no-device layout.
        assertEquals(View.VISIBLE, other.getView().findViewById(R.id.rl_no_device).getVisibility());

        DeviceManager.deviceId = "gateway";
        // deviceId is set first and onResume is called by hand so that the page reloads with a
        // device and shows its add button.
        other.onResume();
        waitFor(() -> other.getView().findViewById(R.id.btn_add).getVisibility() == View.VISIBLE);
        click(other.getView().findViewById(R.id.btn_add));
        click(dialog(main.getSupportFragmentManager(), "HintDialogFragmemt").findViewById(R.id.tv_confirm));
        waitForToast(main.getString(R.string.add_success));
        assertEquals(View.VISIBLE, other.getView().findViewById(R.id.rl_right).getVisibility());
        // Confirming the hint dialog must store the function on the cloud with state 1 and reveal
        // the rl_right entry, which then opens ValreraHomeActivity.
        assertEquals(1, cloud.functions.get("gateway").get(0).state);
        click(other.getView().findViewById(R.id.rl_into));
        waitForStarted(main, ValreraHomeActivity.class);
        // deviceId is static, so it is cleared here for the tests that follow.
        DeviceManager.deviceId = null;
    }
}
