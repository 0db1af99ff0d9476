/*
 * Public string constants that name actions, so every piece of code that uses an action points to
 * one shared definition instead of repeating the literal.
 */
package com.eltezo.zllctl;

public class Contants {
    public static final String ACTION_TYPE_GET_DEVICE_LEVEL = "com.feibi.callback.getDeviceLevel";
    public static final String ACTION_UPDATE_ADAPTER = "action.updateAdapter";
    public static final String ACTION_TYPE_GET_GATEWAYINFO = "com.feibi.callback.getGateWayInfo";
    public static final String ACTION_ARRIVE_REPORT = "com.feibi.callback.arriveReport";
    /**
     * This value is the start of the three constants above that share its prefix, so matching by
     * prefix instead of by equality would match all four of them.
     */
    public static final String ACTION_CALLBACK = "com.feibi.callback";
    public static final String ACTION_TYPE_TASK_LINKAGE = "cn.garlefen.eagleking.type.taskLinkage";
    public static final String ACTION_TYPE_TASK_TIME = "cn.garlefen.eagleking.type.taskTime";
    public static final String ACTION_TYPE_NEW_DEVICE = "cn.garlefen.eagleking.newDevice";
    /**
     * This and ACTION_NEW_TASK differ only in their final suffix, so they are separate values and
     * cannot stand in for each other.
     */
    public static final String ACTION_TYPE_NEW_TASK = "cn.garlefen.eagleking.newTask_2";
    public static final String ACTION_TYPE_GROUP_MEMBER = "cn.garlefen.eagleking.groupMember";
    public static final String ACTION_TYPE_NEW_SCENE = "cn.garlefen.eagleking.newScene";
    public static final String ACTION_NEW_TASK = "cn.garlefen.eagleking.newTask_1";
    public static final String ACTION_TYPE_NEW_GROUP = "cn.garlefen.eagleking.newGroup";
    public static final String ACTION_TYPE_DEVICE_STATE = "cn.garlefen.eagleking.callback.deviceState";
    public static final String ACTION_SCENE_DETAIL ="cn.garlefen.eagleking.sceneDetail";
    public static final  String ACTION_IR_STUDY_DATA_RSP = "com.eltezo.smarthome_fb.StepLightStudyActivity.ir_study_rsp";
}
