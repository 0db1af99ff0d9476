/*
 * Home screen that searches the network for devices by UDP broadcast every 3 s, lists the first
 * device of each group found, and polls the chosen device's rooms by UDP unicast, showing each
 * room with an on/off switch. The search and room callbacks rewrite the shared device and room
 * lists, then post a message to MessageHandler, which refreshes the views and adapters. The device
 * dialog shows the same deviceAdapter, and a device picked there sets controlIp, which later
 * searches keep choosing while they find it. Both workers are singletons that are started in
 * initData and stopped in onDestroy.
 */
package cn.garlefen.eagleking.valrera;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.valrera.protocol.bean.AuxDeviceEntity;
import cn.com.valrera.protocol.bean.AuxRoomEntity;
import cn.com.valrera.protocol.interfaces.AuxRoomStateChangedListener;
import cn.com.valrera.protocol.interfaces.AuxSreachDeviceListener;
import cn.com.valrera.protocol.net.AuxUdpBroadcast;
import cn.com.valrera.protocol.net.AuxUdpUnicast;
import cn.com.valrera.protocol.util.AuxRoomUtils;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.dialog.ValreraDevicesDialog;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;
import cn.garlefen.eagleking.widget.MySwitchView;

import app.log.Logger;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ValreraHomeActivity extends BaseActivity implements AuxRoomStateChangedListener, AuxSreachDeviceListener, MultiItemTypeAdapter.OnItemClickListener, ValreraDevicesDialog.ItemClickListener {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.ibtn_right)
    ImageButton ibtn_right;
    @Bind(R.id.rl_device)
    RelativeLayout rl_device;
    @Bind(R.id.tv_device_name)
    TextView tv_device_name;
    private AuxUdpBroadcast udpBroadcast;
    private AuxUdpUnicast udpUnicast;
    private ProgressDialog progressDialog;
    /**
     * One device per search group from the latest search; it also backs deviceAdapter, which the
     * dialog shows.
     */
    private List<AuxDeviceEntity> deviceList;
    /**
     * Rooms reported for the controlled device; it backs roomAdapter and is emptied whenever the
     * device list refreshes or a new device is picked.
     */
    private List<AuxRoomEntity> roomList;
    /**
     * Replaced by the map each search hands over, keyed by group.
     */
    private Map<Integer, List<AuxDeviceEntity>> deviceMap;
    private CommonAdapter<AuxRoomEntity> roomAdapter;
    private CommonAdapter<AuxDeviceEntity> deviceAdapter;
    /**
     * Callbacks post to it with what codes 1 to 3, which handleMessage maps to view updates.
     */
    private MessageHandler handler;
    /** IP of the device picked in the dialog; null until one is picked */
    private String controlIp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_valrera_home;
    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.device_list));
        rl_back.setVisibility(View.VISIBLE);
        // The loading dialog stays up until the first room report or until the activity is
        // destroyed.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        // Singleton workers; onDestroy stops these same instances.
        udpBroadcast = AuxUdpBroadcast.getInstace();
        udpUnicast = AuxUdpUnicast.getInstance();
        // Created before startSearch, because the search callback posts to it.
        handler = new MessageHandler(this);
        startSearch();
        // Copy-on-write because the search and room callbacks rewrite these lists while the
        // adapters and dialog read them.
        deviceList = new CopyOnWriteArrayList<>();
        roomList = new CopyOnWriteArrayList<>();
        deviceMap = new Hashtable<>();

        roomAdapter = new CommonAdapter<AuxRoomEntity>(this, R.layout.rv_valrera_rooms_item, roomList) {
            @Override
            protected void convert(ViewHolder holder, final AuxRoomEntity roomEntity, int position) {
                holder.setText3(R.id.tv_room_name, roomEntity.getRoomName() + "");
                MySwitchView myRoomSwitch = (MySwitchView) holder.findView(R.id.my_room_switch);
                // The listener is removed before the state is set, so setting the state for a
                // reused row cannot reach the listener of the room that row showed before.
                myRoomSwitch.setOnSwitchStateListener(null);
                // The switch is on only when the state is 1; any other value shows it off.
                myRoomSwitch.setIsSwitch(roomEntity.getoNOffState() == 1);
                myRoomSwitch.setOnSwitchStateListener(new MySwitchView.OnSwitchStateListener() {
                    @Override
                    public void onSwitchOn() {
                        // Toggling sends the on/off command for this row's room straight away
                        // through the unicast worker.
                        AuxUdpUnicast.getInstance().setRoomOnOffState(roomEntity, true);
                    }

                    @Override
                    public void onSwitchOff() {
                        AuxUdpUnicast.getInstance().setRoomOnOffState(roomEntity, false);

                    }
                });

            }


        };
        // Not attached to rv_content; it is passed to the device dialog instead.
        deviceAdapter = new CommonAdapter<AuxDeviceEntity>(this, R.layout.rv_valrera_devices_item, deviceList) {
            @Override
            protected void convert(ViewHolder holder, final AuxDeviceEntity entity, int position) {
                // Appending an empty string turns a null name into the text "null" instead of
                // passing null.
                holder.setText3(R.id.tv_device_name, entity.getDevName() + "");

            }
        };
        rv_content.setLayoutManager(new MyLinearLayoutManager(this));
        // The list shows rooms, and taps on a room row reach the three-argument onItemClick.
        rv_content.setAdapter(roomAdapter);
        roomAdapter.setOnItemClickListener(this);
    }

    private void startSearch() {
        // The search repeats every 3000 ms, and each result arrives in onSreachDevice.
        udpBroadcast.startWorking().setSearchDevicePeriod(3000).searchDevice(this);
        udpUnicast.startWorking();
    }

    @OnClick({R.id.rl_back, R.id.ibtn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ibtn_right:
                showDevicesDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ValreraRoomListActivity also stops this same unicast instance when it is destroyed.
        udpUnicast.stopWorking();
        udpBroadcast.stopWorking();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showDevicesDialog() {
        // The dialog gets the live adapter, so it shows the current deviceList; a device picked
        // there reaches the two-argument onItemClick.
        ValreraDevicesDialog instance = ValreraDevicesDialog.newInstance(deviceAdapter);
        instance.show(getSupportFragmentManager(), "ValreraDevicesDialog");
        instance.setItemClickListener(this);
    }

    @Override
    public void onSreachDevice(Map<Integer, List<AuxDeviceEntity>> deviceMap) {
        this.deviceMap = deviceMap;
        deviceList.clear();
        // only the first device of each group is listed
        for (Integer key : this.deviceMap.keySet()) {
            List<AuxDeviceEntity> layer = this.deviceMap.get(key);
            // get(0) requires every group list to have at least one device.
            deviceList.add(layer.get(0));
        }
        // Message 1 updates the device row, the right button and both adapters.
        handler.sendEmptyMessage(1);
        // The device picked in the dialog is controlled while the search finds it; otherwise the
        // first device is. This runs again on every search period.
        if (deviceList.size() >= 1) {
            AuxDeviceEntity control = deviceList.get(0);
            for (AuxDeviceEntity device : deviceList) {
                // controlIp is null until a device is picked, so equals is false and the first
                // device stays in control. If several devices match, the last one wins.
                if (device.getDevIP().equals(controlIp)) {
                    control = device;
                }
            }
            // Room polling restarts every 3000 ms for the chosen device, with this activity
            // receiving room changes and offline reports.
            AuxUdpUnicast.getInstance().setRequestRoomStatePeriod(3000).setControlDeviceEntity(control).requestDeviceRoomList(control.getDevIP(), this);
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // A row whose room is no longer in the list (not yet laid out again) leaves the entity null,
        // and the click does nothing.
        AuxRoomEntity auxRoomEntity = null;
        // A position outside roomList leaves the entity null.
        if (position >= 0 && position < roomList.size()) {
            auxRoomEntity = roomList.get(position);
        }
        // A room that is on opens the control screen, with the room passed as an extra; a room
        // that is off is switched on instead of opened.
        if (auxRoomEntity != null && auxRoomEntity.getoNOffState() == 1) {
            openActivityWithExtra(ValreraControlActivity.class, "auxRoomEntity", auxRoomEntity);
        } else if (auxRoomEntity != null) {
            udpUnicast.setRoomOnOffState(auxRoomEntity, true);
        }
    }

    @Override
    public void onRoomChange(AuxRoomEntity auxRoomEntity) {
        Logger.debug("-----------onRoomChange：" + auxRoomEntity);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The first report is added directly, with no lookup for an existing entry.
        if (roomList.size() == 0) {
            roomList.add(0, auxRoomEntity);
        } else {
            int index = -1;
            // The control device set in onSreachDevice or in the dialog decides how rooms are
            // matched.
            int devModel = udpUnicast.getControlDeviceEntity().getDevModel();
            // device models 2 and 7 identify rooms by IP, others by room ID
            if (devModel == 2 || devModel == 7) {
                index = AuxRoomUtils.getChannnelIndexByIP(roomList, auxRoomEntity.getRoomIP());
            } else {
                index = AuxRoomUtils.getChannnelIndexByID(roomList, auxRoomEntity.getRoomID());
            }

            // A match, for example at index 2, replaces that entry in place; -1 appends the room
            // as a new one.
            if (index >= 0) {
                roomList.set(index, auxRoomEntity);
            } else {
                roomList.add(auxRoomEntity);
            }
        }
        handler.sendEmptyMessage(2);
    }


    @Override
    public void OnRoomOffLine(AuxRoomEntity auxRoomEntity) {
        Logger.debug("-------OnRoomOffLine" + auxRoomEntity);
        if (auxRoomEntity != null) {
            // Removal goes by the entity's equals; if no element is equal, the list stays the
            // same, but a refresh is still posted.
            roomList.remove(auxRoomEntity);

            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes deviceList, the list the dialog's adapter shows.
        AuxDeviceEntity deviceEntity = deviceList.get(position);
        controlIp = deviceEntity.getDevIP();
        tv_device_name.setText(deviceEntity.getDevName() + "");
        // Rooms of the previous device are dropped; they are drawn again as reports for the new
        // device arrive.
        roomList.clear();
        udpUnicast.setRequestRoomStatePeriod(3000).setControlDeviceEntity(deviceList.get(position)).requestDeviceRoomList(deviceList.get(position).getDevIP(), this);
    }

    /**
     * Static, with only a weak reference to the activity, so pending messages do not keep a
     * finished activity in memory.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<ValreraHomeActivity> activityRef;

        public MessageHandler(ValreraHomeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ValreraHomeActivity activity = activityRef.get();
            // Messages are dropped once the activity is collected or finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (activity.deviceList.size() >= 1) {
                        // The device button is shown only when there are two or more devices; with
                        // exactly one its visibility is left as it was, and with none it is
                        // hidden.
                        if (activity.deviceList.size() > 1) {
                            activity.ibtn_right.setVisibility(View.VISIBLE);
                            activity.ibtn_right.setImageResource(R.drawable.device_list);
                        }
                        activity.rl_device.setVisibility(View.VISIBLE);
                        // Reads the worker's control device when the message runs, which may come
                        // after onSreachDevice has set a new one.
                        activity.tv_device_name.setText(activity.udpUnicast.getControlDeviceEntity().getDevName());
                        // Rooms are cleared because onSreachDevice asked the controlled device for
                        // its room list again.
                        activity.roomList.clear();
                        activity.roomAdapter.notifyDataSetChanged();
                    } else {
                        activity.ibtn_right.setVisibility(View.GONE);
                    }
                    // Runs for every message 1, so the dialog's list stays current.
                    activity.deviceAdapter.notifyDataSetChanged();
                    break;
                // Code 2 comes from a room change and code 3 from a room going offline; both only
                // redraw the room list.
                case 2:
                case 3:
                    activity.roomAdapter.notifyDataSetChanged();
                    break;

            }
        }
    }
}
