/* Part of the gateway SDK stand-in (see Serial): a task (linkage); the app adds the shown texts. */
package com.eltezo.zllctl;

import java.io.Serializable;

public class TaskInfo implements Serializable {
    private short taskId;
    private String taskName;
    private byte taskType;
    private String sceneName;
    private String showTime;
    private String sensorName;
    private String sensorState;

    public TaskInfo(short taskId, String taskName, byte taskType) {
        this.taskId = taskId;
        this.taskName = taskName;
        this.taskType = taskType;
    }

    public short getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    /** 1 定时，3 设备触发 */
    public byte getTaskType() {
        return taskType;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public void setSensorState(String sensorState) {
        this.sensorState = sensorState;
    }
}
