/*
 * Serializable record of one camera alarm: source id, alarm type and option, group and item
 * numbers, how many images it has and where its images, capture folder and video are kept, the
 * sensor name, device type and alarm time. Besides plain getters and setters it carries a
 * selection flag for list screens that is not stored and, being transient, is also dropped by Java
 * serialization.
 */
package cn.garlefen.eagleking.bean;

import java.io.Serializable;

/**
 * 摄像头报警记录（greenDAO 实体，表由 GwellAlarmInfoDao 建）
 */
public class GwellAlarmInfo implements Serializable {
    /**
     * Boxed so a record that has not been stored yet can carry a null id.
     */
    private Long id;
    private String srcId;
    private int type;
    private int option;
    private int iGroup;
    private int iItem;
    /**
     * imageCounts is kept separately from imagePath and alarmCapDir; nothing in this class ties
     * the count to the paths.
     */
    private int imageCounts;
    private String imagePath;
    private String alarmCapDir;
    private String videoPath;
    private String sensorName;
    private int deviceType;
    private long alarmTime;
    /** 列表里是否选中（不入库） */
    private transient boolean isSelected;

    /**
     * Leaves every field at its default: null id and strings, zero numbers, not selected.
     */
    public GwellAlarmInfo() {
    }

    /**
     * Sets every persisted field in one call; the selection flag stays false.
     */
    public GwellAlarmInfo(Long id, String srcId, int type, int option, int iGroup, int iItem, int imageCounts, String imagePath, String alarmCapDir, String videoPath, String sensorName, int deviceType, long alarmTime) {
        this.id = id;
        this.srcId = srcId;
        this.type = type;
        this.option = option;
        this.iGroup = iGroup;
        this.iItem = iItem;
        this.imageCounts = imageCounts;
        this.imagePath = imagePath;
        this.alarmCapDir = alarmCapDir;
        this.videoPath = videoPath;
        this.sensorName = sensorName;
        this.deviceType = deviceType;
        this.alarmTime = alarmTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSrcId() {
        return srcId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public int getIGroup() {
        return iGroup;
    }

    public void setIGroup(int iGroup) {
        this.iGroup = iGroup;
    }

    public int getIItem() {
        return iItem;
    }

    public void setIItem(int iItem) {
        this.iItem = iItem;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getAlarmCapDir() {
        return alarmCapDir;
    }

    public void setAlarmCapDir(String alarmCapDir) {
        this.alarmCapDir = alarmCapDir;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    /**
     * Pairs with setSelect; a copy restored by Java deserialization always reads false because the
     * field is transient.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelect(boolean selected) {
        isSelected = selected;
    }
}
