/*
 * Serializable description of an infrared remote, or of one learned key, on an IR hub: id, name,
 * type and type2, learned function id, the hub's protocol version and the last air-conditioner
 * state. AirCommandManager.sendAirState sends airState, airTemp, airMode, airSpeed and airDir as
 * the five data bytes of a status frame.
 */
package cn.garlefen.eagleking.bean;

import java.io.Serializable;

/**
 * 红外转发器上的一个遥控器或它的一个按键（type 5）
 * type：1 空调，2 电视，3 机顶盒，5 学习的按键/自定义；type2：学习遥控器的种类
 */
public class NIRDevice implements Serializable {
    private long id;
    private String name;
    private int type;
    private int type2;
    /**
     * Sent as a single byte by startStudy, so only values 0 to 255 arrive unchanged.
     */
    private int funId;
    /**
     * Only its first six ASCII bytes go into a frame's version field; a shorter value is padded
     * with zeros.
     */
    private String irVersion;
    /**
     * Each air value is cast to one byte when sent, keeping the low 8 bits: 26 stays 26, 300
     * arrives as 44.
     */
    private int airState;
    private int airTemp;
    private int airMode;
    private int airSpeed;
    private int airDir;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType2() {
        return type2;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }

    public int getFunId() {
        return funId;
    }

    public void setFunId(int funId) {
        this.funId = funId;
    }

    public String getIrVersion() {
        return irVersion;
    }

    public void setIrVersion(String irVersion) {
        this.irVersion = irVersion;
    }

    public int getAirState() {
        return airState;
    }

    public void setAirState(int airState) {
        this.airState = airState;
    }

    public int getAirTemp() {
        return airTemp;
    }

    public void setAirTemp(int airTemp) {
        this.airTemp = airTemp;
    }

    public int getAirMode() {
        return airMode;
    }

    public void setAirMode(int airMode) {
        this.airMode = airMode;
    }

    public int getAirSpeed() {
        return airSpeed;
    }

    public void setAirSpeed(int airSpeed) {
        this.airSpeed = airSpeed;
    }

    public int getAirDir() {
        return airDir;
    }

    public void setAirDir(int airDir) {
        this.airDir = airDir;
    }
}
