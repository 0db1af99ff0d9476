/*
 * Serializable doorbell record whose field names match the JSON keys Gson reads; the whole object
 * goes into Bundles for the media fragments, so every field has to stay serializable.
 */
package cn.garlefen.eagleking.bean;

import java.io.Serializable;

/**
 * 一台门铃（Gson 读入）
 */
public class DoorBellBean implements Serializable {
    private String device_name;
    private String alias;
    private int device_anychat_id;
    /**
     * An int flag as sent by the server, not a boolean.
     */
    private int isOnLine;

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getDevice_anychat_id() {
        return device_anychat_id;
    }

    public void setDevice_anychat_id(int device_anychat_id) {
        this.device_anychat_id = device_anychat_id;
    }

    public int getIsOnLine() {
        return isOnLine;
    }

    public void setIsOnLine(int isOnLine) {
        this.isOnLine = isOnLine;
    }
}
