/*
 * Shows the devices of one type in a two-column grid, with a placeholder when the list is empty.
 * initViews maps the title argument to a type number from 1 to 4 and fills the list from
 * DeviceUtils.getDevicesByType. It also registers a local receiver for action.updateAdapter.
 * Pulling to refresh clears DeviceManager.devices and asks the gateway for its devices. When the
 * broadcast arrives, the receiver reloads the list, stops the spinner and toggles the placeholder.
 * onResume reloads the list as well, and a tap opens the detail activity for the type with the
 * tapped DeviceInfo.
 */
package cn.garlefen.eagleking.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.activity.LampDescActivity;
import cn.garlefen.eagleking.activity.SensorDescActivity;
import cn.garlefen.eagleking.activity.SwitchDescActivity;
import cn.garlefen.eagleking.activity.ir.IRControlActivity;
import cn.garlefen.eagleking.adapter.MyDeviceAdapter;
import cn.garlefen.eagleking.util.DeviceUtils;
import cn.garlefen.eagleking.weight.DividerGridItemDecoration;

import com.eltezo.zllctl.DeviceInfo;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

public class MyDevicesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MultiItemTypeAdapter.OnItemClickListener {


    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    @Bind(R.id.rl_no_device)
    RelativeLayout rl_no_device;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.tv_head)
    TextView tv_head;
    @Bind(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    /**
     * Stays 0 when the title matches none of the four strings; onItemClick then opens nothing.
     */
    private int deviceType;
    /**
     * One list shared by the adapter, onResume and the receiver; it is cleared and refilled in
     * place so the adapter keeps holding the same object.
     */
    private List<DeviceInfo> devices;
    private String title;
    private UpdateReceiver receiver;
    private MyDeviceAdapter adapter;
    private Handler handler = new Handler();

    @Override
    public int onAddClick() {
        return R.layout.fragment_area_devices;
    }

    @Override
    public void initViews() {
        receiver = new UpdateReceiver();
        IntentFilter filter = new IntentFilter("action.updateAdapter");
        // Expects the fragment's arguments to carry a title string.
        title = getArguments().getString("title");
        // The title picks the type: kaiguan gives 1, dengpao 2, chuangan 3 and ir 4. The same
        // number selects the detail activity in onItemClick.
        if (getString(R.string.kaiguan).equals(title)) {
            deviceType = 1;
            if (rl_no_device != null) {
                tv_head.setText(getString(R.string.no_lamp));
                iv_head.setImageResource(R.drawable.l_g);
            }
        } else if (getString(R.string.dengpao).equals(title)) {
            deviceType = 2;
            if (rl_no_device != null) {
                tv_head.setText(getString(R.string.no_switch));
                iv_head.setImageResource(R.drawable.l_dp);
            }
        } else if (getString(R.string.chuangan).equals(title)) {
            deviceType = 3;
            if (rl_no_device != null) {
                tv_head.setText(getString(R.string.no_sensor));
                iv_head.setImageResource(R.drawable.l_wsbcgq);
            }
        } else if (getString(R.string.ir).equals(title)) {
            deviceType = 4;
            if (rl_no_device != null) {
                tv_head.setText(getString(R.string.no_ir));
                iv_head.setImageResource(R.drawable.l_wsbcgq);
            }
        }
        devices = new ArrayList<DeviceInfo>();
        List<DeviceInfo> list = DeviceUtils.getDevicesByType(deviceType);
        // A null result leaves the list empty, so the placeholder below is shown.
        if (list != null) devices.addAll(list);
        adapter = new MyDeviceAdapter(activity, R.layout.rv_devices_item, devices);
        if (devices.size() == 0)
            rl_no_device.setVisibility(View.VISIBLE);
        else
            rl_no_device.setVisibility(View.GONE);
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager manager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        rv_content.addItemDecoration(new DividerGridItemDecoration(activity));
        rv_content.setLayoutManager(manager);
        adapter.setOnItemClickListener(this);
        rv_content.setAdapter(adapter);
        // Registered here and unregistered in onDestroyView, so the receiver only runs while the
        // view exists.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
        srl_refresh.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position indexes the same list the adapter shows, and the chosen DeviceInfo is
        // passed under the key deviceInfo.
        switch (deviceType) {
            case 1:
                openActivityWithExtra(SwitchDescActivity.class, "deviceInfo", devices.get(position));
                break;
            case 2:
                openActivityWithExtra(LampDescActivity.class, "deviceInfo", devices.get(position));
                break;
            case 3:
                openActivityWithExtra(SensorDescActivity.class, "deviceInfo", devices.get(position));
                break;
            case 4:
                openActivityWithExtra(IRControlActivity.class, "deviceInfo", devices.get(position));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("onResume");
        // devices is still null if initViews has not run yet, and then nothing is reloaded.
        if (devices != null) {
            devices.clear();
            List<DeviceInfo> list = DeviceUtils.getDevicesByType(deviceType);
            // The adapter is notified only when a list came back, and the placeholder is not
            // updated here.
            if (list != null) {
                devices.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super runs drops the receiver before ButterKnife clears the views
        // it touches.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }

    //更新设备列表
    class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Refills the list in place as onResume does, then applies the same empty-list
            // placeholder rule as initViews.
            devices.clear();
            List<DeviceInfo> list = DeviceUtils.getDevicesByType(deviceType);
            if (list != null) devices.addAll(list);
            if (MyDevicesFragment.this.adapter != null) adapter.notifyDataSetChanged();
            // Ends the pull-to-refresh spinner that onRefresh left running.
            if (srl_refresh != null && srl_refresh.isRefreshing()) srl_refresh.setRefreshing(false);
            if (devices.size() == 0) {
                if (rl_no_device != null) rl_no_device.setVisibility(View.VISIBLE);
            } else if (rl_no_device != null) rl_no_device.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRefresh() {
        // Only clears the shared cache and sends the request. The grid and spinner stay as they
        // are until UpdateReceiver handles the next action.updateAdapter broadcast.
        DeviceManager.devices.clear();
        DeviceManager.gatewayApi.getDevices();
    }
}
