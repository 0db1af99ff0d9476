/*
 * Implements the SDK's ISetting replies by forwarding each device answer as a broadcast, named by
 * PREFIX plus an event name, with the reply's fields copied into extras. Several replies share one
 * action and are told apart by a "type" string extra. All NPC getters go to getNpcSettings and all
 * setters to setNpcSettings. The Wi-Fi list and Wi-Fi set replies share gwellDeviceWifiSetting,
 * and the SD state and format replies share gwellSdState. Receivers must therefore match both the
 * action and the type. Nothing is kept beyond the Context.
 */
package cn.garlefen.eagleking.gwell;

import android.content.Context;
import android.content.Intent;

import cn.garlefen.eagleking.bean.BindAlarmIdInfo;

import com.p2p.core.ISetting;

/**
 * Gwell SDK 的设备应答：转成应用内广播
 */
public class GwellEventListener implements ISetting {
    /**
     * Ends in "action.", so every action here reads cn.garlefen.eagleking.action.<name>, the same
     * namespace as the alarm broadcast in GwellCallback.
     */
    private static final String PREFIX = "cn.garlefen.eagleking.action.";
    private Context context;

    public GwellEventListener(Context context) {
        this.context = context;
    }

    @Override
    public void vRetCheckPassword(String deviceId, int result) {
        Intent intent = new Intent(PREFIX + "checkGwellDevice");
        intent.putExtra("result", result);
        intent.putExtra("deviceId", deviceId);
        context.sendBroadcast(intent);
    }

    @Override
    public void vRetFriendStatus(String[] ids, int[] property, int[] status, int[] defence) {
        Intent intent = new Intent(PREFIX + "getGwellDeviceStatus");
        // count mirrors ids.length, so a null ids array throws here before anything is sent. The
        // extra keys below are matched by receivers exactly as written.
        intent.putExtra("count", ids.length);
        intent.putExtra("contactIds", ids);
        intent.putExtra("IdProtery", property);
        intent.putExtra("status", status);
        intent.putExtra("DefenceState", defence);
        context.sendBroadcast(intent);
    }

    @Override
    public void vRetSetRemoteDefence(String deviceId, int result) {
        Intent intent = new Intent(PREFIX + "setRemoteDefence");
        intent.putExtra("result", result);
        // Here the device id goes out under contactId, while vRetCheckPassword sends it under
        // deviceId.
        intent.putExtra("contactId", deviceId);
        context.sendBroadcast(intent);
    }

    @Override
    public void vRetGetBindAlarmId(String deviceId, int result, int maxCount, String[] ids) {
        Intent intent = new Intent(PREFIX + "getAlarmBindAccount");
        // deviceId is not forwarded. Receivers get only the ids, maxCount and result, wrapped in
        // one BindAlarmIdInfo.
        intent.putExtra("bindAlarmIdInfo", new BindAlarmIdInfo(ids, maxCount, result));
        context.sendBroadcast(intent);
    }

    @Override
    public void vRetSetBindAlarmId(String deviceId, int result) {
        Intent intent = new Intent(PREFIX + "setAlarmBindAccount");
        // The set reply reuses the same bean with an empty id list and a max count of zero, so a
        // receiver reads the result from the same extra as for the get reply.
        intent.putExtra("bindAlarmIdInfo", new BindAlarmIdInfo(new String[0], 0, result));
        context.sendBroadcast(intent);
    }

    @Override
    public void vRetGetNpcSetting(String deviceId, int key, int value) {
        Intent intent = new Intent(PREFIX + "getNpcSettings");
        // Each known key picks a type string and the extra name its value travels under: state for
        // the switch-like keys, and value, net_type, record_type or time for the rest. For
        // example, KEY_MOTION_SENS with value 3 sends type_motion_sensitivity_get_npc with
        // value=3.
        switch (key) {
            case KEY_MOTION:
                intent.putExtra("type", "type_motion_get_npc");
                intent.putExtra("state", value);
                break;
            case KEY_BUZZER:
                intent.putExtra("type", "type_buzzer_get_npc");
                intent.putExtra("state", value);
                break;
            case KEY_MOTION_SENS:
                intent.putExtra("type", "type_motion_sensitivity_get_npc");
                intent.putExtra("value", value);
                break;
            case KEY_NET_TYPE:
                intent.putExtra("type", "type_net_type_get_npc");
                intent.putExtra("net_type", value);
                break;
            case KEY_RECORD_TYPE:
                intent.putExtra("type", "type_record_type_get_npc");
                intent.putExtra("record_type", value);
                break;
            case KEY_MANUAL_RECORD:
                intent.putExtra("type", "type_manual_record_state_get_npc");
                intent.putExtra("state", value);
                break;
            case KEY_REMOTE_RECORD:
                intent.putExtra("type", "type_remote_record_state_get_npc");
                intent.putExtra("state", value);
                break;
            case KEY_ALARM_RECORD_TIME:
                intent.putExtra("type", "type_record_alarm_time_get_npc");
                intent.putExtra("time", value);
                break;
            default:
                // Unknown keys return before sending, so no broadcast is made for them. Plan time
                // comes through vRetGetRecordPlanTime instead.
                return;
        }
        context.sendBroadcast(intent);
    }

    @Override
    public void vRetGetRecordPlanTime(String deviceId, String time) {
        // Plan time arrives as a string in its own callback, yet it is sent on the same
        // getNpcSettings action as the int settings, under time.
        Intent intent = new Intent(PREFIX + "getNpcSettings");
        intent.putExtra("type", "type_record_plan_time_get_npc");
        intent.putExtra("time", time);
        context.sendBroadcast(intent);
    }

    @Override
    public void vRetSetNpcSetting(String deviceId, int key, int result) {
        String type;
        // Set results for motion and buzzer are tagged with the *_get_npc types, so setNpcSettings
        // receivers must expect those names for these two keys. KEY_MANUAL_RECORD has no case
        // here, so it falls to default and sends nothing.
        switch (key) {
            case KEY_MOTION:
                type = "type_motion_get_npc";
                break;
            case KEY_BUZZER:
                type = "type_buzzer_get_npc";
                break;
            case KEY_MOTION_SENS:
                type = "type_motion_sensitivity_set_npc";
                break;
            case KEY_NET_TYPE:
                type = "type_net_type_set_npc";
                break;
            case KEY_RECORD_TYPE:
                type = "type_record_type_set_npc";
                break;
            case KEY_REMOTE_RECORD:
                type = "type_remote_record_set_npc";
                break;
            case KEY_ALARM_RECORD_TIME:
                type = "type_alarm_record_set_npc";
                break;
            case KEY_RECORD_PLAN_TIME:
                type = "type_record_plan_time_set_npc";
                break;
            default:
                return;
        }
        // The intent is built only after a type is chosen, so unknown keys return without sending.
        Intent intent = new Intent(PREFIX + "setNpcSettings");
        intent.putExtra("type", type);
        intent.putExtra("result", result);
        context.sendBroadcast(intent);
    }

    @Override
    public void vRetWifiList(String deviceId, int currentId, int[] types, int[] strengths, String[] names) {
        Intent intent = new Intent(PREFIX + "gwellDeviceWifiSetting");
        intent.putExtra("type", "type_gwell_get_wifi_list");
        intent.putExtra("currentId", currentId);
        // count is names.length, and types and strengths go out as parallel arrays beside names.
        // currentId is passed through as received.
        intent.putExtra("count", names.length);
        intent.putExtra("types", types);
        intent.putExtra("strengths", strengths);
        intent.putExtra("names", names);
        context.sendBroadcast(intent);
    }

    @Override
    public void vRetSetWifi(String deviceId, int result) {
        Intent intent = new Intent(PREFIX + "gwellDeviceWifiSetting");
        intent.putExtra("type", "type_gwell_set_wifi_list");
        intent.putExtra("result", result);
        context.sendBroadcast(intent);
    }

    @Override
    public void vRetSdCard(String deviceId, int state, int sdId, int totalMb, int freeMb) {
        Intent intent = new Intent(PREFIX + "gwellSdState");
        intent.putExtra("type", "type_gwell_get_sd_state");
        intent.putExtra("state", state);
        // The SD id goes under SDcardID, and the total and free megabytes go under the generic
        // result1 and result2 keys.
        intent.putExtra("SDcardID", sdId);
        intent.putExtra("result1", totalMb);
        intent.putExtra("result2", freeMb);
        context.sendBroadcast(intent);
    }

    @Override
    public void vRetSdFormat(String deviceId, int result) {
        Intent intent = new Intent(PREFIX + "gwellSdState");
        intent.putExtra("type", "type_gwell_set_sd_state");
        intent.putExtra("result", result);
        context.sendBroadcast(intent);
    }

    @Override
    public void vRetSetDevicePassword(String deviceId, int result) {
        Intent intent = new Intent(PREFIX + "updateGwellPwd");
        // Only the result is sent, with no device id, so a receiver cannot tell which device
        // answered.
        intent.putExtra("result", result);
        context.sendBroadcast(intent);
    }

    @Override
    public void vRetRecordFiles(String deviceId, byte option, String[] names) {
        Intent intent = new Intent(PREFIX + "gwellRecordfiles");
        intent.putExtra("names", names);
        // option stays a byte in the extra, so receivers must read option1 as a byte extra.
        intent.putExtra("option1", option);
        context.sendBroadcast(intent);
    }
}
