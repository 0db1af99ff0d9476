/*
 * Stored sensor record for the local greenDAO table: row id, a user number, the sensor name, its
 * state and tamper text, a time stamp, two string values and a type code. A no-argument
 * constructor and a full one cover both empty and filled creation.
 */
package cn.garlefen.eagleking.bean;

/**
 * 传感器记录（greenDAO 实体，表由 RecordDao 建）
 */
public class Record {
    /**
     * Boxed so a record that has not been stored yet can carry a null id.
     */
    private Long id;
    private int uId;
    private String name;
    private String state;
    private String tamper;
    private long time;
    /**
     * thValue and tbValue are kept as strings; any numeric meaning is left to whoever reads them.
     */
    private String thValue;
    private String tbValue;
    private int type;

    public Record() {
    }

    /**
     * Assigns all nine fields in their declaration order.
     */
    public Record(Long id, int uId, String name, String state, String tamper, long time, String thValue, String tbValue, int type) {
        this.id = id;
        this.uId = uId;
        this.name = name;
        this.state = state;
        this.tamper = tamper;
        this.time = time;
        this.thValue = thValue;
        this.tbValue = tbValue;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUId() {
        return uId;
    }

    public void setUId(int uId) {
        this.uId = uId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTamper() {
        return tamper;
    }

    public void setTamper(String tamper) {
        this.tamper = tamper;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getThValue() {
        return thValue;
    }

    public void setThValue(String thValue) {
        this.thValue = thValue;
    }

    public String getTbValue() {
        return tbValue;
    }

    public void setTbValue(String tbValue) {
        this.tbValue = tbValue;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
