/*
 * Shows one area, passed in as a serialized GroupInfo under the "area" extra, as two lists:
 * devices reported as members of that group, and devices not flagged as members of any reported
 * group. The user can remove devices from the first list and add devices from the second. initData
 * binds both RecyclerViews to AreaDeviceAdapter instances backed by lists this activity owns,
 * registers GroupReceiver and asks the gateway API for groups; onResume, pull-to-refresh and each
 * finished add or remove ask again. The receiver rebuilds both lists in place from DeviceManager's
 * shared static state and then recomputes which sections are visible.
 */
package cn.garlefen.eagleking.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.adapter.AreaDeviceAdapter;
import cn.garlefen.eagleking.util.DeviceUtils;
import cn.garlefen.eagleking.util.ReceiverUtils;
import cn.garlefen.eagleking.weight.swiperecycler.CustomLinearLayoutManager;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.GroupInfo;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the swipe-refresh listener and as the item-click listener for both adapters, so one
 * onItemClick handles taps from either list.
 */
public class AreaDescActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AreaDeviceAdapter.ItemClickListener {
    @Bind(R.id.ll_have_device)
    LinearLayout ll_have_device;
    @Bind(R.id.rl_no_device)
    RelativeLayout rl_no_device;
    @Bind(R.id.rv_grouped)
    RecyclerView rv_grouped;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.rv_unclassified)
    RecyclerView rv_unclassified;
    @Bind(R.id.rl_msg1)
    RelativeLayout rl_msg1;
    @Bind(R.id.rl_choose_all1)
    RelativeLayout rl_choose_all1;
    @Bind(R.id.rl_choose_all2)
    RelativeLayout rl_choose_all2;
    @Bind(R.id.rl_grouped)
    RelativeLayout rl_grouped;
    @Bind(R.id.rl_unclassified)
    RelativeLayout rl_unclassified;
    @Bind(R.id.cb_choose_all1)
    CheckBox cb_choose_all1;
    @Bind(R.id.cb_choose_all2)
    CheckBox cb_choose_all2;
    @Bind(R.id.tv_msg2)
    TextView tv_msg2;
    @Bind(R.id.tv_area_name)
    TextView tv_area_name;
    @Bind(R.id.tv_choose_grouped)
    TextView tv_choose_grouped;
    @Bind(R.id.tv_choose_unclassified)
    TextView tv_choose_unclassified;

    @Bind(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    /**
     * Created with the activity on the main thread, so the worker threads in onClick use it to
     * post the follow-up getGroups call back to the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_area_desc;
    }

    /**
     * Set only when the "area" extra is present; the receiver, both lists and both adapters are
     * created only in that case.
     */
    private GroupInfo group;
    private GroupReceiver receiver;
    /**
     * These list instances are handed to the adapters once and then cleared and refilled in place,
     * so notifyDataSetChanged sees the new contents without setDevices being called again.
     */
    private List<DeviceInfo> groupedDevices;
    private List<DeviceInfo> unclassifiedDevices;
    private AreaDeviceAdapter groupedAdapter;
    private AreaDeviceAdapter unclassifiedAdapter;

    @Override
    protected void initData() {
        group = (GroupInfo) getIntent().getSerializableExtra("area");
        if (group != null) {
            tv_area_name.setText(group.getGroupName());
            tv_title.setText(group.getGroupName());
            rl_back.setVisibility(View.VISIBLE);
            receiver = new GroupReceiver();
            // Both receiver cases arrive as broadcasts with this action and are told apart by
            // their "Type" extra.
            ReceiverUtils.registerInApp(this, receiver, new IntentFilter("com.feibi.callback"));
            DeviceManager.gatewayApi.getGroups();
            groupedDevices = new ArrayList<>();
            unclassifiedDevices = new ArrayList<>();
            CustomLinearLayoutManager customLinearLayoutManager1 = new CustomLinearLayoutManager(this);
            // Scrolling is turned off in both lists.
            customLinearLayoutManager1.setScrollEnabled(false);
            rv_grouped.setLayoutManager(customLinearLayoutManager1);
            CustomLinearLayoutManager customLinearLayoutManager2 = new CustomLinearLayoutManager(this);
            customLinearLayoutManager2.setScrollEnabled(false);

            rv_unclassified.setLayoutManager(customLinearLayoutManager2);
            groupedAdapter = new AreaDeviceAdapter(this, cb_choose_all1);
            unclassifiedAdapter = new AreaDeviceAdapter(this, cb_choose_all2);
            rv_grouped.setAdapter(groupedAdapter);
            rv_unclassified.setAdapter(unclassifiedAdapter);
            // The adapters start with empty lists; rows appear only after the receiver fills these
            // lists.
            groupedAdapter.setDevices(groupedDevices);
            unclassifiedAdapter.setDevices(unclassifiedDevices);
            groupedAdapter.setOnItemClickListener(this);
            unclassifiedAdapter.setOnItemClickListener(this);
            srl_refresh.setOnRefreshListener(this);
            // With both lists still empty, this first call hides both sections and shows the
            // no-device placeholder until a member broadcast arrives.
            updateVisibility();
        }
    }

    /**
     * Each section is shown only when its list has entries; the outer container is shown when at
     * least one list does. For example, 0 grouped and 2 unclassified devices hide rl_grouped, show
     * rl_unclassified, show ll_have_device and hide rl_no_device.
     */
    private void updateVisibility() {
        if (groupedDevices == null || groupedDevices.size() == 0) {
            rl_grouped.setVisibility(View.GONE);
        } else
            rl_grouped.setVisibility(View.VISIBLE);
        if (unclassifiedDevices == null || unclassifiedDevices.size() == 0) {
            rl_unclassified.setVisibility(View.GONE);
        } else
            rl_unclassified.setVisibility(View.VISIBLE);
        if ((groupedDevices != null && groupedDevices.size() != 0) || (unclassifiedDevices != null && unclassifiedDevices.size() != 0)) {
            ll_have_device.setVisibility(View.VISIBLE);
            rl_no_device.setVisibility(View.GONE);
        } else {
            ll_have_device.setVisibility(View.GONE);
            rl_no_device.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first start right after initData, so
        // membership is re-requested whenever the activity comes back to the foreground.
        DeviceManager.gatewayApi.getGroups();

    }

    /**
     * Each flag records whether its list is in selection mode; the matching text button reads it
     * to decide between entering selection and applying it.
     */
    private boolean groupedEditMode = false;
    private boolean unclassifiedEditMode = false;

    @OnClick({R.id.rl_choose_all1, R.id.tv_choose_grouped,
            R.id.rl_choose_all2, R.id.tv_choose_unclassified,
            R.id.rl_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_all1:
                // Flips the checkbox by hand and passes the new state to the adapter, so the box
                // and the adapter's selection change together.
                if (cb_choose_all1.isChecked()) {
                    cb_choose_all1.setChecked(false);
                    groupedAdapter.setSelectAll(false);
                } else {
                    cb_choose_all1.setChecked(true);
                    groupedAdapter.setSelectAll(true);
                }
                break;
            case R.id.tv_choose_grouped:
                // A second tap in edit mode hands the current selection to the callback and then
                // leaves selection mode immediately, without waiting for the background work to
                // finish.
                if (groupedEditMode) {
                    groupedAdapter.notifySelected(new AreaDeviceAdapter.SelectionListener() {
                        @Override
                        public void onSelected(final List<DeviceInfo> selected) {
                            // The gateway calls for each selected device run on a new thread, and
                            // their results are not checked here; the lists change only when later
                            // broadcasts arrive.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < selected.size(); i++) {
                                        Logger.debug("被选中的：" + selected.get(i).getDeviceName(), new Object[0]);
                                        DeviceManager.gatewayApi.deleteDeviceFromGroup(selected.get(i), group);
                                        // Clearing the flag lets the removed device count as
                                        // unclassified when the receiver next rebuilds that list,
                                        // unless a later member broadcast flags it again.
                                        selected.get(i).setCheckState(false);
                                    }
                                    // Posted back to the UI thread after every device in the batch
                                    // has been handled, so a single refresh covers the whole
                                    // selection.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            DeviceManager.gatewayApi.getGroups();
                                        }
                                    });
                                }
                            }).start();

                        }
                    });
                    tv_choose_grouped.setText("选择");
                    rl_msg1.setVisibility(View.VISIBLE);
                    rl_choose_all1.setVisibility(View.GONE);
                    groupedAdapter.setSelectMode(false);
                    groupedEditMode = false;
                } else {
                    // The first tap switches the list into selection mode, shows the select-all
                    // row in place of the info row and changes the button label.
                    tv_choose_grouped.setText("移除");
                    rl_msg1.setVisibility(View.GONE);
                    rl_choose_all1.setVisibility(View.VISIBLE);
                    groupedAdapter.setSelectMode(true);
                    groupedEditMode = true;
                }
                break;
            case R.id.rl_choose_all2:
                if (cb_choose_all2.isChecked()) {
                    cb_choose_all2.setChecked(false);
                    unclassifiedAdapter.setSelectAll(false);
                } else {
                    cb_choose_all2.setChecked(true);
                    unclassifiedAdapter.setSelectAll(true);
                }
                break;
            case R.id.tv_choose_unclassified:
                if (unclassifiedEditMode) {
                    unclassifiedAdapter.notifySelected(new AreaDeviceAdapter.SelectionListener() {
                        @Override
                        public void onSelected(final List<DeviceInfo> selected) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < selected.size(); i++) {
                                        Logger.debug("被选中的：" + selected.get(i).getDeviceName(), new Object[0]);
                                        // Unlike removal, adding leaves each device's check flag
                                        // unchanged; the device leaves the unclassified list once
                                        // a member broadcast flags it.
                                        DeviceManager.gatewayApi.addDeviceToGroup(selected.get(i), group);
                                    }
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            DeviceManager.gatewayApi.getGroups();
                                        }
                                    });
                                }
                            }).start();
                        }
                    });
                    // Restores the normal view whether or not anything was selected.
                    tv_msg2.setVisibility(View.VISIBLE);
                    tv_choose_unclassified.setText("选择");
                    rl_choose_all2.setVisibility(View.GONE);
                    unclassifiedAdapter.setSelectMode(false);
                    unclassifiedEditMode = false;
                } else {
                    tv_choose_unclassified.setText("添加");
                    tv_msg2.setVisibility(View.GONE);
                    rl_choose_all2.setVisibility(View.VISIBLE);
                    unclassifiedAdapter.setSelectMode(true);
                    unclassifiedEditMode = true;
                }
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position, DeviceInfo deviceInfo) {
        // The three checks are independent, so a device that matches more than one of them opens
        // each matching screen in turn, and a device that matches none does nothing.
        if (DeviceUtils.isSensorDevice(deviceInfo)) {
            openActivityWithExtra(LampDescActivity.class, "deviceInfo", deviceInfo);
        }
        if (DeviceUtils.isSwitchDevice(deviceInfo)) {
            openActivityWithExtra(SwitchDescActivity.class, "deviceInfo", deviceInfo);
        }
        if (DeviceUtils.isZoneDevice(deviceInfo)) {
            openActivityWithExtra(SensorDescActivity.class, "deviceInfo", deviceInfo);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner started by the swipe is turned off by the receiver once a member broadcast
        // has been handled, not here.
        DeviceManager.gatewayApi.getGroups();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the activity started without the area extra, in which case nothing was
        // registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Dispatches on the "Type" extra: a new-group broadcast leads to a member request for that
     * group, and a member broadcast rebuilds both lists.
     */
    private class GroupReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String Type = intent.getStringExtra("Type");
            Logger.debug("---onReceive", new Object[0]);
            switch (Type) {
                case "cn.garlefen.eagleking.groupMember":
                    // The shared uid array is replaced by each member broadcast, whichever group
                    // it describes, before DeviceManager.getGroupDevices is read.
                    DeviceManager.groupDeviceUids = intent.getIntArrayExtra("deviceUid");
                    // The grouped list changes only for this activity's group; a missing "groupid"
                    // extra reads as 0. The flagging and unclassified rebuild below still run for
                    // every group's broadcast.
                    if (intent.getShortExtra("groupid", (short) 0x0) == group.getGroupId()) {
                        groupedDevices.clear();
                        groupedDevices.addAll(DeviceManager.getGroupDevices());
                        groupedAdapter.notifyDataSetChanged();
                    }
                    // mark every device that belongs to a group as checked
                    for (int deviceUid : DeviceManager.groupDeviceUids) {
                        // Flags are only ever set here, never reset, so after broadcasts for
                        // groups with members {3} and {5}, devices 3 and 5 both stay flagged.
                        for (int i = 0; i < DeviceManager.devices.size(); i++) {
                            if (deviceUid == DeviceManager.devices.get(i).getUId())
                                DeviceManager.devices.get(i).setCheckState(true);
                        }
                    }
                    // Rebuilt from scratch on every member broadcast: with devices 3, 5 and 7 and
                    // devices 3 and 5 flagged, only device 7 remains.
                    unclassifiedDevices.clear();
                    for (int i = 0; i < DeviceManager.devices.size(); i++) {
                        if (!DeviceManager.devices.get(i).isCheckState())
                            unclassifiedDevices.add(DeviceManager.devices.get(i));
                    }
                    Logger.debug("---mUnclassifiedAdapter" + unclassifiedDevices, new Object[0]);
                    unclassifiedAdapter.notifyDataSetChanged();
                    updateVisibility();
                    // Stops the pull-to-refresh spinner only after the lists have been rebuilt and
                    // the visibility updated.
                    if (srl_refresh != null && srl_refresh.isRefreshing())
                        srl_refresh.setRefreshing(false);
                    break;
                case "cn.garlefen.eagleking.newGroup":
                    GroupInfo ginfo = (GroupInfo) intent.getSerializableExtra("ginfo");
                    // A null second argument is passed as given; the reply is expected as a
                    // groupMember broadcast that the case above handles.
                    DeviceManager.gatewayApi.getGroupMember(ginfo.getGroupId(), null);
                    break;

            }

        }
    }
}
