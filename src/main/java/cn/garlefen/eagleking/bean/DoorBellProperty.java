/*
 * Read-only Gson model of a doorbell's property-service settings: there are no setters, so values
 * come only from deserialisation, and isProperty is kept as an int flag.
 */
package cn.garlefen.eagleking.bean;

/**
 * 门铃的物业服务设置（Gson 读入）
 */
public class DoorBellProperty {
    private int isProperty;
    private String estateNo;
    private long buildId;
    private String buildName;
    private String roomNo;

    public int getIsProperty() {
        return isProperty;
    }

    public String getEstateNo() {
        return estateNo;
    }

    public long getBuildId() {
        return buildId;
    }

    public String getBuildName() {
        return buildName;
    }

    public String getRoomNo() {
        return roomNo;
    }
}
