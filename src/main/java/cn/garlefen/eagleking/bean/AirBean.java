/*
 * Holds the settings of one air conditioner as a plain mutable bean: power, target temperature,
 * wind rate and direction, auto swing, mode, the last-change state, the list of learned IR keys
 * and some identifying strings. A new instance starts off, at 25 degrees, wind rate 1, direction
 * 2, swing 1 and mode 1. Every field is read and written only through getters and setters, and
 * none of them checks the ranges given in the field comments, so callers must keep values inside
 * those ranges themselves.
 */
package cn.garlefen.eagleking.bean;

import java.util.List;

//空调
public class AirBean {


    //0 关 1 开
    private int power = 0;
    //16~30
    private int temp = 25;
    //1 弱 2 中 3 强
    private int windRate = 1;
    //1~5
    private int windDir = 2;
    //  自动摇摆 1~5
    private int automaticWindDirection = 1;
    // 制冷 1 送风 2 加热 3 除湿 4  4 1 2 3
    private int mode = 1;
    // 最近一次控制状态值  0 无参数更新 1 电量更改 2 模式更改
    private int state = 0;
    //记录已学习码的列表
    private List<IRKey> keyList;
    //自动还是手动
    private String cmd;
    //新的编码
    private int codeIndex;
    /**
     * hostName, id, irName, uid and type have no default and stay null until their setters are
     * called.
     */
    private String hostName;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String irName;
    private String uid;

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getTemp() {
        return temp;
    }

    /**
     * Writes the same temp field as setTemp below; the two setters are interchangeable and neither
     * clamps to 16~30, so setTemperature(40) stores 40.
     */
    public void setTemperature(int temperature) {
        temp = temperature;
    }

    public int getWindRate() {
        return windRate;
    }

    public void setWindRate(int windRate) {
        this.windRate = windRate;
    }

    public int getWindDir() {
        return windDir;
    }

    public void setWindDir(int windDir) {
        this.windDir = windDir;
    }

    public int getAutomaticWindDirection() {
        return automaticWindDirection;
    }

    public void setAutomaticWindDirection(int automaticWindDirection) {
        this.automaticWindDirection = automaticWindDirection;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getState() {
        return state;
    }

    /**
     * Any int is stored, not just the 0, 1 and 2 listed on the field.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the stored list reference itself, which is null until setKeyList has been called,
     * since the field has no initialiser.
     */
    public List<IRKey> getKeyList() {
        return keyList;
    }

    public void setKeyList(List<IRKey> keyList) {
        this.keyList = keyList;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getCodeIndex() {
        return codeIndex;
    }

    public void setCodeIndex(int codeIndex) {
        this.codeIndex = codeIndex;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getIrName() {
        return irName;
    }

    public void setIrName(String irName) {
        this.irName = irName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Leaves out id and type, so two beans that differ only in those fields print the same.
        return "AirBean{" +
                "power=" + power +
                ", temp=" + temp +
                ", windRate=" + windRate +
                ", windDir=" + windDir +
                ", automaticWindDirection=" + automaticWindDirection +
                ", mode=" + mode +
                ", state=" + state +
                ", keyList=" + keyList +
                ", cmd='" + cmd + '\'' +
                ", codeIndex=" + codeIndex +
                ", hostName='" + hostName + '\'' +
                ", irName='" + irName + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
