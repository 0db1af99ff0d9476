/*
 * P2P SDK replacement (com.p2p.core is not served): the answers to device requests that the SDK
 * hands to the app. Setting keys are the KEY_* values.
 */
package com.p2p.core;

public interface ISetting {
    int KEY_MOTION = 1;
    int KEY_BUZZER = 2;
    int KEY_MOTION_SENS = 3;
    int KEY_NET_TYPE = 4;
    int KEY_RECORD_TYPE = 5;
    int KEY_MANUAL_RECORD = 6;
    int KEY_REMOTE_RECORD = 7;
    int KEY_ALARM_RECORD_TIME = 8;
    int KEY_RECORD_PLAN_TIME = 9;
    int KEY_IMAGE_REVERSE = 10;

    /** 9997 ok, 9998 offline, 9999 wrong password */
    void vRetCheckPassword(String deviceId, int result);

    void vRetFriendStatus(String[] ids, int[] property, int[] status, int[] defence);

    void vRetSetRemoteDefence(String deviceId, int result);

    void vRetGetBindAlarmId(String deviceId, int result, int maxCount, String[] ids);

    void vRetSetBindAlarmId(String deviceId, int result);

    /** one setting read from the device */
    void vRetGetNpcSetting(String deviceId, int key, int value);

    void vRetGetRecordPlanTime(String deviceId, String time);

    /** result of setting one value: 0 ok, 255 not supported */
    void vRetSetNpcSetting(String deviceId, int key, int result);

    void vRetWifiList(String deviceId, int currentId, int[] types, int[] strengths, String[] names);

    void vRetSetWifi(String deviceId, int result);

    void vRetSdCard(String deviceId, int state, int sdId, int totalMb, int freeMb);

    /** 80 ok, 82 no SD card, 103 recording */
    void vRetSdFormat(String deviceId, int result);

    /** 9997 ok, 9999 wrong password */
    void vRetSetDevicePassword(String deviceId, int result);

    /** option 0 ok, 82 no SD card */
    void vRetRecordFiles(String deviceId, byte option, String[] names);
}
