/*
 * Shows the device tabs, a title line with today's date, temperature and humidity, and an
 * add-device countdown panel. The state is shared through the static fields of DeviceManager.
 * Pressing add starts the countdown and sets DeviceManager.isAddingDevice, which opens a window in
 * which DeviceReceiver accepts a device it has not seen before. That device is appended to
 * DeviceManager.devices and offered in a naming dialog. Confirming the dialog renames the device
 * on a worker thread, then posts back through the handler to hide the panel, update the cached
 * name and broadcast "action.updateAdapter". Gateway-info broadcasts reload the device list
 * whenever the reported count differs from the cached one.
 */
package cn.garlefen.eagleking.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.AllDeviceActivity;
import cn.garlefen.eagleking.adapter.DevicePagerAdapter;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.dialog.AddDeviceDialog;
import cn.garlefen.eagleking.util.DeviceUtils;
import cn.garlefen.eagleking.util.ReceiverUtils;
import cn.garlefen.eagleking.weight.CountDownView;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.GatewayInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceListFragment extends BaseFragment {
    @Bind(R.id.tl_tab)
    TabLayout tl_tab;
    @Bind(R.id.vp_content)
    ViewPager vp_content;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_timer)
    TextView tv_timer;
    @Bind(R.id.my_count_down)
    CountDownView my_count_down;
    /**
     * Rebuilt from scratch on every updateTitle call, so old text never accumulates.
     */
    private StringBuilder titleBuilder;
    List<String> tabTitles;
    @Bind(R.id.rl_count_down)
    RelativeLayout rl_count_down;
    private DeviceReceiver deviceReceiver;
    /**
     * Ends the add window: hides the panel, stops the timer and clears the shared flag, so later
     * newDevice broadcasts are ignored and the add button can start a new countdown.
     */
    public void resetCountDown() {
        rl_count_down.setVisibility(View.GONE);
        my_count_down.stop();
        DeviceManager.isAddingDevice = false;
    }

    /**
     * Bound to the looper of the thread that builds the fragment; posted runnables and messages
     * run there. Message what 0 does the same teardown as resetCountDown, and other codes are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    my_count_down.stop();
                    rl_count_down.setVisibility(View.GONE);
                    DeviceManager.isAddingDevice = false;
                    break;
            }
        }
    };

    /**
     * The yyyyMMdd pattern gives eight digits with no separators, followed by the temperature
     * label, value and unit, then the humidity label, value and a percent sign.
     */
    public void updateTitle() {
        if (titleBuilder != null) {
            titleBuilder = null;
        }
        titleBuilder = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        titleBuilder.append(sdf.format(new Date(System.currentTimeMillis())))
                .append(" ").append(getString(R.string.wendu)).append(" ")
                .append(DeviceManager.getTemperature()).append(getString(R.string.temp))
                .append(" ").append(getString(R.string.shidu)).append(" ")
                .append(DeviceManager.getHumidity()).append("%");
        tv_title.setText(titleBuilder.toString());
    }

    /**
     * Returns the fragment_device_list layout resource id.
     */
    @Override
    public int onAddClick() {
        return R.layout.fragment_device_list;
    }

    @Override
    public void initViews() {

        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.kaiguan));
        tabTitles.add(getString(R.string.dengpao));
        tabTitles.add(getString(R.string.chuangan));
        tabTitles.add(getString(R.string.ir));
        updateTitle();
        deviceReceiver = new DeviceReceiver();
        // Registers for the single action "com.feibi.callback"; DeviceReceiver then tells events
        // apart by the "Type" extra rather than by action.
        ReceiverUtils.registerInApp(activity, deviceReceiver, new IntentFilter("com.feibi.callback"));
        vp_content.setAdapter(new DevicePagerAdapter(getChildFragmentManager(),
                tabTitles));
        tl_tab.setupWithViewPager(vp_content);
        // With the four titles added above the count never exceeds five, so the tabs stay in fixed
        // mode.
        if (tabTitles.size() > 5) {
            tl_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    @OnClick({R.id.ibtn_add, R.id.ibtn_all_device})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_add:
                // Ignores presses while a window is already open, so a running countdown is never
                // restarted.
                if (!DeviceManager.isAddingDevice) {

                    rl_count_down.setVisibility(View.VISIBLE);
                    my_count_down.setOutCicleColor(getResources().getColor(R.color.count_down));
                    my_count_down.start();
                    // Drops any earlier listener, then installs one that copies each
                    // remaining-time string into tv_timer and, when the countdown reports it has
                    // finished, closes the add window.
                    my_count_down
                            .setOnCountDownListener((CountDownView.OnCountDownListener) null);
                    my_count_down
                            .setOnCountDownListener(new CountDownView.OnCountDownListener() {

                                @Override
                                public void onTimeChanged(String time) {
                                    tv_timer.setText(time);
                                }

                                @Override
                                public void onFinish(boolean isFinish) {
                                    if (isFinish) {
                                        rl_count_down.setVisibility(View.GONE);
                                        my_count_down.stop();
                                        DeviceManager.isAddingDevice = false;
                                    }
                                }
                            });

                    // Set only after the countdown starts; from here on DeviceReceiver accepts a
                    // new device.
                    DeviceManager.isAddingDevice = true;
                }
                break;
            case R.id.ibtn_all_device:
                openActivity(AllDeviceActivity.class);
                break;
        }
    }


    private class DeviceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int deviceNum;
            String type = intent.getStringExtra("Type");
            // Every broadcast must carry a Type extra, because switching on a null string throws
            // NullPointerException.
            switch (type) {
                case "cn.garlefen.eagleking.newDevice":
                    final DeviceInfo deviceInfo = (DeviceInfo) intent
                            .getSerializableExtra("dinfo");
                    int uId = deviceInfo.getUId();
                    // Only unknown devices that join during the add countdown are offered for naming
                    if (findDevicePosition(uId) == -1) {
                        if (DeviceManager.isAddingDevice) {
                            DeviceManager.devices.add(deviceInfo);
                            // showAddDeviceDialog clears the flag at once, so only the first
                            // unknown device in one window is added. Any later one is neither
                            // cached nor shown.
                            showAddDeviceDialog(deviceInfo);
                        }
                    }
                    break;
                case "com.feibi.callback.getGateWayInfo":
                    DeviceManager.gatewayInfo = (GatewayInfo) intent
                            .getSerializableExtra("gatewayInfo");
                    // The null value has already overwritten DeviceManager.gatewayInfo by the time
                    // this returns.
                    if (DeviceManager.gatewayInfo == null) {
                        return;
                    }
                    deviceNum = DeviceManager.gatewayInfo.DevSum;
                    // Reload the device list when the gateway reports a different device count
                    if (DeviceManager.gatewayInfo != null && deviceNum != DeviceManager.devices.size()) {
                        DeviceManager.devices.clear();
                        DeviceManager.gatewayApi.getDevices();
                    }
                    break;
            }
        }
    }

    /**
     * Scans linearly and returns the index of the first device with this uId, or -1 when none
     * matches or the list is empty.
     */
    private int findDevicePosition(int uId) {
        for (int i = 0, size = DeviceManager.devices.size(); i < size; i++) {
            if (uId == DeviceManager.devices.get(i).getUId()) {
                return i;
            }
        }
        return -1;
    }

    private void showAddDeviceDialog(final DeviceInfo deviceInfo) {
        // Closing the window here stops further additions while the dialog is open, even though
        // the countdown keeps running on screen.
        DeviceManager.isAddingDevice = false;
        final AddDeviceDialog dialog = new AddDeviceDialog();
        // Switches get l_smkg, sensors l_smdp and zone devices l_smcgq; a device matching none
        // keeps the dialog's default icon.
        if (DeviceUtils.isSwitchDevice(deviceInfo)) {
            dialog.setIconRes(R.drawable.l_smkg);
        } else if (DeviceUtils.isSensorDevice(deviceInfo)) {
            dialog.setIconRes(R.drawable.l_smdp);
        } else if (DeviceUtils.isZoneDevice(deviceInfo)) {
            dialog.setIconRes(R.drawable.l_smcgq);
        }
        dialog.setDeviceName(deviceInfo.getDeviceName());
        dialog.setListener(new AddDeviceDialog.AddDeviceListener() {
            @Override
            public void onConfirm() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs the gateway call off the UI thread. String.getBytes() with no
                        // argument encodes the name in the platform default charset.
                        int ret = DeviceManager.gatewayApi
                                .ChangeDeviceName(deviceInfo, dialog
                                        .getDeviceName().getBytes());
                        // A negative result is treated as failure: nothing is updated and the
                        // countdown panel stays as it was.
                        if (ret >= 0) {
                            // Posting to the handler moves the view updates back onto the
                            // handler's thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    my_count_down.stop();
                                    rl_count_down.setVisibility(View.GONE);
                                    DeviceManager.isAddingDevice = false;
                                    // Renames every cached entry with this uId, not only the
                                    // first.
                                    for (int i = 0; i < DeviceManager.devices.size(); i++) {
                                        if (DeviceManager.devices.get(i).getUId() == deviceInfo
                                                .getUId()) {
                                            DeviceManager.devices.get(i)
                                                    .setDeviceName(dialog.getDeviceName());
                                        }
                                    }
                                    // Local broadcast that tells listeners to refresh their device
                                    // adapters with the new name.
                                    Intent intent = new Intent("action.updateAdapter");
                                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                                }
                            });

                        }
                    }
                }).start();
            }
        });
        dialog.show(getChildFragmentManager(), "AddDeviceDialog");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the date and the current temperature and humidity each time the fragment
        // becomes visible.
        updateTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared flag so an open add window does not outlive the fragment.
        DeviceManager.isAddingDevice = false;
        // The receiver exists only if initViews ran.
        if (deviceReceiver != null) {
            activity.unregisterReceiver(deviceReceiver);
        }
    }
}
