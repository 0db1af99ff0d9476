/* Part of the gateway SDK stand-in (see Serial): one device of the gateway, or a sensor report. */
package com.eltezo.zllctl;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    private int uId;
    private short deviceId;
    private short profileId;
    private short zoneType;
    private String deviceName = "";
    private byte deviceState;
    private byte deviceStatus;
    private String deviceSnid;
    private int sensordata;
    private short clusterId;
    private short attribID;
    private String iconPath;
    private boolean checkState;
    private String irVersion;

    public DeviceInfo() {
    }

    /** 传感器上报：设备、数据、簇和属性 */
    public DeviceInfo(int uId, int sensordata, short clusterId, short attribID) {
        this.uId = uId;
        this.sensordata = sensordata;
        this.clusterId = clusterId;
        this.attribID = attribID;
    }

    public int getUId() {
        return uId;
    }

    public void setUId(int uId) {
        this.uId = uId;
    }

    public short getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(short deviceId) {
        this.deviceId = deviceId;
    }

    public short getProfileId() {
        return profileId;
    }

    public void setProfileId(short profileId) {
        this.profileId = profileId;
    }

    public short getZoneType() {
        return zoneType;
    }

    public void setZoneType(short zoneType) {
        this.zoneType = zoneType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName == null ? "" : deviceName;
    }

    public byte getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(byte deviceState) {
        this.deviceState = deviceState;
    }

    public byte getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(byte deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getDeviceSnid() {
        return deviceSnid;
    }

    public void setDeviceSnid(String deviceSnid) {
        this.deviceSnid = deviceSnid;
    }

    public int getSensordata() {
        return sensordata;
    }

    public void setSensordata(int sensordata) {
        this.sensordata = sensordata;
    }

    public short getClusterId() {
        return clusterId;
    }

    public short getAttribID() {
        return attribID;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public boolean isCheckState() {
        return checkState;
    }

    public void setCheckState(boolean checkState) {
        this.checkState = checkState;
    }

    public String getIrVersion() {
        return irVersion;
    }

    public void setIrVersion(String irVersion) {
        this.irVersion = irVersion;
    }

    @Override
    public String toString() {
        return "DeviceInfo{uId=" + uId + ", deviceId=" + deviceId + ", zoneType=" + zoneType
                + ", deviceName='" + deviceName + "', state=" + deviceState + ", status=" + deviceStatus + '}';
    }
}
