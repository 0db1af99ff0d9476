/*
 * Screen that shows and edits one door unit's switch settings stored on a server. initListeners
 * reads the DoorBellBean from the intent, fills the shared params map with imei and user_id, and
 * fetches the settings; applySettings then copies the JSON flags into eleven MyDeviceParam
 * switches. Every switch change lands in onSwitchChecked, which turns one group of switches into a
 * type/value pair and posts it through saveSetting using the same params map. Tapping the title
 * lets the user pick another device, which replaces imei and reloads. btn_unbind removes the
 * device on the server, over AnyChat, and from the in-memory device list.
 */
package cn.garlefen.eagleking.doorbell;

import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import app.log.Logger;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.CallManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.adapter.ChatEventListener;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.PopupManager;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.widget.MyDeviceParam;

import com.soltetra.anychat.AnyChatCoreSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门口机参数设置
 */
public class DoorBellParamsActivity extends BaseActivity implements MyDeviceParam.OnSwitchCheckedListener {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.mp_net_pull)
    MyDeviceParam mp_net_pull;
    @Bind(R.id.mp_leave_msg)
    MyDeviceParam mp_leave_msg;
    @Bind(R.id.mp_send_msg)
    MyDeviceParam mp_send_msg;
    @Bind(R.id.mp_dial)
    MyDeviceParam mp_dial;
    @Bind(R.id.mp_video_call)
    MyDeviceParam mp_video_call;
    @Bind(R.id.mp_monitor)
    MyDeviceParam mp_monitor;

    @Bind(R.id.mp_net_pull2)
    MyDeviceParam mp_net_pull2;
    @Bind(R.id.mp_bell_alarm)
    MyDeviceParam mp_bell_alarm;
    @Bind(R.id.mp_send_msg2)
    MyDeviceParam mp_send_msg2;
    @Bind(R.id.mp_video_call2)
    MyDeviceParam mp_video_call2;
    @Bind(R.id.mp_dial2)
    MyDeviceParam mp_dial2;
    @Bind(R.id.pb_loading)
    ProgressBar pb_loading;
    @Bind(R.id.sv_content)
    ScrollView sv_content;
    /**
     * Device passed in by the intent; unbindDevice uses this device's name, not the one last
     * chosen from the title popup.
     */
    private DoorBellBean doorBell;
    /**
     * Shared request map: imei and user_id come from initListeners, imei is replaced on a device
     * choice, and saveSetting adds type and value, which then stay in the map for later loads.
     */
    private HashMap<String, String> params;
    /**
     * The group last changed and its encoded value, set by onSwitchChecked just before saveSetting
     * reads them.
     */
    private String paramType;
    private String paramValue;
    private AnyChatCoreSDK anyChatSdk;
    private List<DoorBellBean> userDevices;
    /**
     * Name of the device currently shown; it is updated from the popup choice and sent as imei.
     */
    private String deviceName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_params;
    }

    @Override
    protected void initData() {
        // AnyChat is set up first so that onDestroy and unbindDevice always find anyChatSdk
        // assigned.
        initAnyChat();
        tv_title.setText(getString(R.string.device_param));
        rl_back.setVisibility(View.VISIBLE);
        mp_net_pull.setOnSwitchCheckedListener(this);
        mp_leave_msg.setOnSwitchCheckedListener(this);
        mp_send_msg.setOnSwitchCheckedListener(this);
        mp_dial.setOnSwitchCheckedListener(this);
        mp_video_call.setOnSwitchCheckedListener(this);
        mp_monitor.setOnSwitchCheckedListener(this);
        mp_net_pull2.setOnSwitchCheckedListener(this);
        mp_bell_alarm.setOnSwitchCheckedListener(this);
        mp_send_msg2.setOnSwitchCheckedListener(this);
        mp_video_call2.setOnSwitchCheckedListener(this);
        mp_dial2.setOnSwitchCheckedListener(this);
    }

    private void initAnyChat() {
        // The SDK is fetched with the application context, and its base events are sent to a
        // ChatEventListener built for this activity.
        anyChatSdk = AnyChatCoreSDK.getInstance(this.getApplicationContext());
        anyChatSdk.SetBaseEvent(new ChatEventListener(this));
    }

    @Override
    protected void onDestroy() {
        // Leaves the AnyChat room before the activity is torn down.
        anyChatSdk.LeaveRoom(-1);
        super.onDestroy();
    }

    @Override
    protected void initListeners() {
        // getDevice_name is called on this bean without a check, so the intent must carry a
        // non-null doorbell extra.
        doorBell = (DoorBellBean) getIntent().getSerializableExtra("doorbell");
        Logger.debug("---" + doorBell);
        userDevices = CallManager.user.getUserDevices();
        params = new HashMap<>();
        deviceName = doorBell.getDevice_name();
        // With no devices on the user, no request is made and the settings are never loaded;
        // params then holds neither imei nor user_id.
        if (userDevices == null || userDevices.size() == 0) return;
        params.put("imei", deviceName);
        // Appending to an empty string turns the numeric id into text for the string-only map.
        params.put("user_id", CallManager.user.getId() + "");
        loadDeviceSettings(doorBell);
    }

    /**
     * Loads settings for the intent's device. On success it swaps the loading bar for the content
     * and titles the screen with the device alias; a failure changes nothing on screen.
     */
    private void loadDeviceSettings(final DoorBellBean doorBell) {
        HttpUtil.getInstance(this).get("http://server.example/app/device_setting", params, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.debug("result:" + result);
                applySettings(result);
                pb_loading.setVisibility(View.GONE);
                sv_content.setVisibility(View.VISIBLE);
                tv_title.setText(doorBell.getAlias());
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Same request as loadDeviceSettings, used after a popup choice; the title comes from
     * userDevices at index, so that entry must still exist when the reply arrives.
     */
    private void loadDeviceSettingsAt(final int index) {
        HttpUtil.getInstance(this).get("http://server.example/app/device_setting", params, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.debug("result:" + result);
                applySettings(result);
                pb_loading.setVisibility(View.GONE);
                sv_content.setVisibility(View.VISIBLE);
                tv_title.setText(userDevices.get(index).getAlias());
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Parses the settings JSON and checks a switch only when its field is exactly 1; any other
     * number unchecks it. Every field is read before any switch changes, so a reply missing any of
     * the fourteen keys leaves all switches untouched. That includes the unused mode_mms, mute and
     * sensor_mms; the JSONException is only logged.
     */
    private void applySettings(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int mode_push = object.getInt("mode_push");
            int mode_sms = object.getInt("mode_sms");
            int mode_call = object.getInt("mode_call");
            object.getInt("mode_mms");
            int mode_message = object.getInt("mode_message");
            int mode_incoming = object.getInt("mode_incoming");
            int monitor = object.getInt("monitor");
            object.getInt("mute");
            int sensor_push = object.getInt("sensor_push");
            int sensor_sms = object.getInt("sensor_sms");
            int sensor_call = object.getInt("sensor_call");
            object.getInt("sensor_mms");
            int sensor_alarm = object.getInt("sensor_alarm");
            int sensor_incoming = object.getInt("sensor_incoming");
            // Mapping: mode_push, mode_message, mode_sms, mode_call and mode_incoming drive the
            // first five switches, and monitor drives mp_monitor. The sensor_ fields drive the
            // second group, with sensor_alarm on mp_bell_alarm and sensor_incoming on
            // mp_video_call2.
            if (mode_push == 1) {
                mp_net_pull.setCheck(true);
            } else {
                mp_net_pull.setCheck(false);
            }
            if (mode_message == 1) {
                mp_leave_msg.setCheck(true);
            } else {
                mp_leave_msg.setCheck(false);
            }
            if (mode_sms == 1) {
                mp_send_msg.setCheck(true);
            } else {
                mp_send_msg.setCheck(false);
            }
            if (mode_call == 1) {
                mp_dial.setCheck(true);
            } else {
                mp_dial.setCheck(false);
            }
            if (mode_incoming == 1) {
                mp_video_call.setCheck(true);
            } else {
                mp_video_call.setCheck(false);
            }
            if (monitor == 1) {
                mp_monitor.setCheck(true);
            } else {
                mp_monitor.setCheck(false);
            }
            if (sensor_push == 1) {
                mp_net_pull2.setCheck(true);
            } else {
                mp_net_pull2.setCheck(false);
            }
            if (sensor_alarm == 1) {
                mp_bell_alarm.setCheck(true);
            } else {
                mp_bell_alarm.setCheck(false);
            }
            if (sensor_sms == 1) {
                mp_send_msg2.setCheck(true);
            } else {
                mp_send_msg2.setCheck(false);
            }
            if (sensor_call == 1) {
                mp_dial2.setCheck(true);
            } else {
                mp_dial2.setCheck(false);
            }
            if (sensor_incoming == 1) {
                mp_video_call2.setCheck(true);
            } else {
                mp_video_call2.setCheck(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler serves the three views wired to it, told apart by id.
     */
    @OnClick({R.id.rl_back, R.id.tv_title, R.id.btn_unbind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_title:
                // The popup lists userDevices. Choosing one shows the loading bar, points imei at
                // that device, stores its name under last_door_bell_no, and reloads the settings
                // for that index.
                PopupManager.getInstance().showChooseDeviceWindow(this, tv_title, userDevices, new PopupManager.DeviceChooseListener() {
                    @Override
                    public void onDeviceChosen(View view, int index) {
                        pb_loading.setVisibility(View.VISIBLE);
                        deviceName = userDevices.get(index).getDevice_name();
                        params.put("imei", deviceName);
                        PrefsHelper.getInstance(getApplicationContext()).putString("last_door_bell_no", deviceName);//记录上次选中的门口机设备
                        loadDeviceSettingsAt(index);
                    }

                });
                break;
            case R.id.btn_unbind://解除绑定
                // The unbind request is sent only after the user confirms in the hint dialog,
                // which is then dismissed.
                final HintDialogFragmemt dialog = new HintDialogFragmemt();
                dialog.setContent(getString(R.string.unbind_confirm));
                dialog.setListener(new HintDialogFragmemt.HintConfirmListener() {
                    @Override
                    public void onConfirm() {
                        unbindDevice();
                        dialog.dismiss();
                    }
                });
                dialog.show(getSupportFragmentManager(), "HintDialogFragmemt");
                break;
        }
    }

    /**
     * Posts the removal for the intent's device with an empty alias. On a success status it finds
     * the first entry in the user's device list with the same name, sends a delfriend message with
     * that entry's AnyChat id, removes the entry locally, shows a toast and closes the screen.
     * Otherwise nothing happens.
     */
    private void unbindDevice() {
        Message.obtain();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device", doorBell.getDevice_name());
        params.put("alias", "");
        HttpUtil.getInstance(this).post("http://server.example//app/remove", params, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if ("success".equals(JsonParser.getStatus(result))) {
                    // The return right after removeDeviceLocally stops the loop, so iteration
                    // never continues over a list that has just shrunk.
                    for (int i = 0; i < CallManager.user.getUserDevices().size(); i++) {
                        String devicename = CallManager.user.getUserDevices().get(i).getDevice_name();
                        Logger.debug("设备号：" + devicename);
                        if (devicename != null && devicename.contentEquals(doorBell.getDevice_name())) {
                            // For an entry whose AnyChat id is 42, the message sent is
                            // delfriend:42.
                            String RemoteFriendMsg = "delfriend:" + CallManager.user.getUserDevices().get(i).getDevice_anychat_id();
                            byte[] msg = RemoteFriendMsg.getBytes();
                            anyChatSdk.TransBuffer(0, msg, msg.length);//向服务器发送消息，解除绑定
                            removeDeviceLocally(devicename);
                            ToastUtil.show(getApplicationContext(), R.string.unbind_succ);
                            finish();
                            return;
                        }
                    }

                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Removes only the first matching device from the shared user list; entries with a null name
     * never match.
     */
    public void removeDeviceLocally(String deviceName) {
        // deviceName must be non-null, since equals is called on it; entries are compared by
        // getDevice_name.
        List<DoorBellBean> userDevices = CallManager.user.getUserDevices();
        boolean found = false;
        // The found flag ends the loop right after a removal, so no index shifted by remove is
        // visited.
        for (int i = 0; i < userDevices.size() && !found; i++) {
            if (deviceName.equals(userDevices.get(i).getDevice_name())) {
                found = true;
                userDevices.remove(i);
            }
        }
    }

    @Override
    public void onSwitchChecked(View view) {
        switch (view.getId()) {
            case R.id.mp_net_pull:
            case R.id.mp_leave_msg:
            case R.id.mp_send_msg:
            case R.id.mp_dial:
            case R.id.mp_video_call:
                Logger.debug("onclick");
                StringBuilder sb = new StringBuilder();
                if (mp_net_pull.isChecked()) {
                    sb.append("1");
                }
                if (mp_leave_msg.isChecked()) {
                    sb.append("5");
                }
                if (mp_send_msg.isChecked()) {
                    sb.append("2");
                }
                if (mp_dial.isChecked()) {
                    sb.append("3");
                }
                if (mp_video_call.isChecked()) {
                    sb.append("6");
                }
                // Each group sends "0" when all of its switches are off.
                if (sb.length() == 0) {
                    sb.append("0");
                }
                paramType = "mode";
                paramValue = sb.toString();
                break;
            case R.id.mp_monitor://监控开关
                // Turning monitoring off makes four of the sensor switches uncheckable;
                // mp_video_call2 keeps its current checkable state.
                if (mp_monitor.isChecked()) {
                    mp_net_pull2.setCheckable(true);
                    mp_bell_alarm.setCheckable(true);
                    mp_send_msg2.setCheckable(true);
                    mp_dial2.setCheckable(true);
                } else {
                    mp_net_pull2.setCheckable(false);
                    mp_bell_alarm.setCheckable(false);
                    mp_send_msg2.setCheckable(false);
                    mp_dial2.setCheckable(false);
                }
                paramType = "monitor";
                // monitor is a single flag, sent as 1 or 0.
                paramValue = mp_monitor.isChecked() ? "1" : "0";
                break;

            case R.id.mp_net_pull2:
            case R.id.mp_bell_alarm:
            case R.id.mp_send_msg2:
            case R.id.mp_dial2:
            case R.id.mp_video_call2:
                // The sensor group reuses sb and the same digit order as the mode group; for
                // example, only bell alarm and send msg on gives 52.
                sb = new StringBuilder();
                if (mp_net_pull2.isChecked()) {
                    sb.append("1");
                }
                if (mp_bell_alarm.isChecked()) {
                    sb.append("5");
                }
                if (mp_send_msg2.isChecked()) {
                    sb.append("2");
                }
                if (mp_dial2.isChecked()) {
                    sb.append("3");
                }
                if (mp_video_call2.isChecked()) {
                    sb.append("6");
                }
                if (sb.length() == 0) {
                    sb.append("0");
                }
                paramType = "sensor";
                paramValue = sb.toString();
                break;
            default:
                break;
        }
        saveSetting();
    }

    /**
     * Adds type and value to the shared params, so the post also carries imei and user_id. The
     * server status is reported in a toast, while a network failure shows nothing.
     */
    private void saveSetting() {
        params.put("type", paramType);
        params.put("value", paramValue);
        HttpUtil.getInstance(this).post("http://server.example//app/setting", params, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if ("success".equals(JsonParser.getStatus(result))) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));
                } else {
                    ToastUtil.show(getApplicationContext(), getString(R.string.edit_error));
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
