/*
 * Serializable bean for one saved linkage task: its name, scene, trigger type, display text and
 * on/off flag, plus one timer action and one device action object. It has plain getters and
 * setters only; no field is checked or derived.
 */
package com.eltezo.zllctl;

import java.io.Serializable;

/**
 * 云端保存的联动：任务名、场景、触发方式（"timer" 定时 / "sensor" 传感器）、显示文字和开关状态
 */
public class TaskDeviceDetails implements Serializable {
    private String TaskName;
    private String SceneName;
    private int SceneId;
    private String LinkageType;
    private String TimeOrDevice;
    private String DeviceStatus;
    /**
     * An int flag, not a boolean, so any value may be stored.
     */
    private int IsSwitch;
    /**
     * The field has the same name as its type; in expressions inside this class the name refers to
     * the field, so the class must be written out in full when a static member is needed.
     */
    private TaskTimerAction TaskTimerAction;
    private TaskDeviceAction TaskDeviceAction;

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String taskName) {
        TaskName = taskName;
    }

    public String getSceneName() {
        return SceneName;
    }

    public void setSceneName(String sceneName) {
        SceneName = sceneName;
    }

    public int getSceneId() {
        return SceneId;
    }

    public void setSceneId(int sceneId) {
        SceneId = sceneId;
    }

    public String getLinkageType() {
        return LinkageType;
    }

    public void setLinkageType(String linkageType) {
        LinkageType = linkageType;
    }

    public String getTimeOrDevice() {
        return TimeOrDevice;
    }

    public void setTimeOrDevice(String timeOrDevice) {
        TimeOrDevice = timeOrDevice;
    }

    public String getDeviceStatus() {
        return DeviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        DeviceStatus = deviceStatus;
    }

    public int getIsSwitch() {
        return IsSwitch;
    }

    public void setIsSwitch(int isSwitch) {
        IsSwitch = isSwitch;
    }

    public TaskTimerAction getTaskTimerAction() {
        return TaskTimerAction;
    }

    public void setTaskTimerAction(TaskTimerAction taskTimerAction) {
        TaskTimerAction = taskTimerAction;
    }

    public TaskDeviceAction getTaskDeviceAction() {
        return TaskDeviceAction;
    }

    public void setTaskDeviceAction(TaskDeviceAction taskDeviceAction) {
        TaskDeviceAction = taskDeviceAction;
    }
}
