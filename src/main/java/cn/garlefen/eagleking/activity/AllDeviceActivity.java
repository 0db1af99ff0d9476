/*
 * Shows every known device as a single list whose rows reflect online status and state. initData
 * builds the list and registers a local receiver for "action.updateAdapter". Each broadcast
 * rebuilds the list in place and refreshes the adapter. Pull-to-refresh empties the shared
 * DeviceManager device list and asks the gateway for devices. The refresh spinner is only stopped
 * by the receiver, so it keeps spinning until a broadcast arrives. Tapping a row opens a detail
 * screen chosen by the device's type, with the DeviceInfo passed as an extra.
 */
package cn.garlefen.eagleking.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.util.DeviceUtils;

import com.eltezo.zllctl.DeviceInfo;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AllDeviceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MultiItemTypeAdapter.OnItemClickListener {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_left_title)
    TextView tv_left_title;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    @Bind(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    /**
     * Registered in initData and unregistered in onDestroy, so the two calls always pair up over
     * the activity's life.
     */
    private DeviceUpdateReceiver updateReceiver;
    /**
     * The adapter is given this same list instance, so clearing and refilling it is what the
     * adapter shows after notifyDataSetChanged; replacing the reference would leave the adapter on
     * the old list.
     */
    private List<DeviceInfo> devices;
    private CommonAdapter<DeviceInfo> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_device;
    }

    @Override
    protected void initData() {
        srl_refresh.setOnRefreshListener(this);
        // The list must exist before loadDevices appends to it and before the adapter wraps it.
        devices = new ArrayList<>();
        loadDevices();
        updateReceiver = new DeviceUpdateReceiver();
        IntentFilter filter = new IntentFilter("action.updateAdapter");
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter);
        rl_back.setVisibility(View.VISIBLE);
        tv_left_title.setVisibility(View.VISIBLE);
        tv_left_title.setText(getString(R.string.list));
        tv_title.setText(getString(R.string.all_device));
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<DeviceInfo>(this, R.layout.rv_all_device_item, devices) {
            @Override
            protected void convert(ViewHolder holder, DeviceInfo deviceInfo, int position) {
                holder.setText3(R.id.tv_device_name, deviceInfo.getDeviceName());

                // A status above zero is drawn as online with dark text; zero or below uses the
                // offline color.
                if (deviceInfo.getDeviceStatus() > 0) {
                    holder.setTextColor2(R.id.tv_device_name, getResources().getColor(R.color.black_333333));
                } else {
                    holder.setTextColor2(R.id.tv_device_name, getResources().getColor(R.color.offline));
                }
                // Each branch picks between two icons when online, depending on whether the state
                // is zero, and a third icon when offline. Zone devices ignore the state and use
                // one online icon.
                if (DeviceUtils.isSwitchDevice(deviceInfo)) {
                    if (deviceInfo.getDeviceStatus() > 0) {
                        if (deviceInfo.getDeviceState() == 0) {
                            holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_sysbg);
                        } else {
                            holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_sysbk);
                        }
                    } else {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_sysbkglx);
                    }
                } else if (DeviceUtils.isSensorDevice(deviceInfo)) {
                    if (deviceInfo.getDeviceStatus() > 0) {
                        if (deviceInfo.getDeviceState() == 0) {
                            holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_sysbdp);
                        } else {
                            holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_sysbdpk);
                        }
                    } else {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_sysbdplx);
                    }
                }  else if (DeviceUtils.isZoneDevice(deviceInfo)) {
                    if (deviceInfo.getDeviceStatus() > 0) {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.right);
                    } else {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.rightlx);
                    }
                }

            }
        };
        rv_content.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        // This clears the shared DeviceManager list, not this screen's copy. The rows stay on
        // screen until the receiver rebuilds them.
        DeviceManager.devices.clear();
        DeviceManager.gatewayApi.getDevices();
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the local broadcast manager from calling into a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        super.onDestroy();
    }


    @OnClick({R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Positions index straight into devices, so they follow the order built by loadDevices.
        DeviceInfo deviceInfo = devices.get(position);
        // Sensor devices open LampDescActivity and zone devices open SensorDescActivity. The
        // checks are separate ifs, not an else chain.
        if (DeviceUtils.isSensorDevice(deviceInfo)) {
            openActivityWithExtra(LampDescActivity.class, "deviceInfo", deviceInfo);
        }
        if (DeviceUtils.isSwitchDevice(deviceInfo)) {
            openActivityWithExtra(SwitchDescActivity.class,"deviceInfo", deviceInfo);
        }
        if (DeviceUtils.isZoneDevice(deviceInfo)) {
            openActivityWithExtra(SensorDescActivity.class,"deviceInfo", deviceInfo);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    /**
     * 使用广播更新动态
     */
    class DeviceUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing before reloading is required because loadDevices only appends; without it,
            // every broadcast would duplicate the rows.
            devices.clear();
            loadDevices();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // The null checks cover a broadcast arriving before the views or adapter are set.
            if (srl_refresh != null && srl_refresh.isRefreshing()) {
                srl_refresh.setRefreshing(false);
            }

        }
    }

    /**
     * Appends type 2, then type 1, then type 3 devices, skipping any null result. For example, 2
     * of type 2, 3 of type 1 and 1 of type 3 give positions 0–1, 2–4 and 5.
     */
    private void loadDevices() {
        List<DeviceInfo> switchDevices = DeviceUtils.getDevicesByType(2);
        if (switchDevices != null) {
            devices.addAll(switchDevices);
        }
        List<DeviceInfo> lamps = DeviceUtils.getDevicesByType(1);
        if (lamps != null)
            devices.addAll(lamps);
        List<DeviceInfo> zones = DeviceUtils.getDevicesByType(3);
        if (zones != null) {
            devices.addAll(zones);
        }
    }
}
