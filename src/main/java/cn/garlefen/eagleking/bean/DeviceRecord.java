/*
 * ActiveAndroid model in which each public field maps to a table column of the same name, and
 * records are saved and loaded through the Model base class. Values can be written directly or
 * through the setters, which only assign the field. tamper, state, thValue and tbValue are kept as
 * strings, and time is kept as a long.
 */
package cn.garlefen.eagleking.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class DeviceRecord extends Model {
    @Column(name = "uId")
    public int uId;
    @Column(name = "name")
    public String name;
    @Column(name = "state")
    public String state;
    @Column(name = "tamper")
    public String tamper;
    @Column(name = "time")
    public long time;
    @Column(name = "thValue")
    public String thValue;
    @Column(name = "tbValue")
    public String tbValue;
    @Column(name = "type")
    public int type;

    public void setType(int type) {
        this.type = type;
    }

    public String getTamper() {
        return tamper;
    }

    public void setTamper(String tamper) {
        this.tamper = tamper;
    }

    public void setThValue(String thValue) {
        this.thValue = thValue;
    }

    public void setTbValue(String tbValue) {
        this.tbValue = tbValue;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUId(int uId) {
        this.uId = uId;
    }

    @Override
    public String toString() {
        // Only uId, name, state and time appear here; tamper, thValue, tbValue and type are left
        // out, and time is wrapped in quotes even though it is numeric.
        return "Record{" +
                "uId=" + uId +
                ", name='" + name + '\'' +
                ", state='" + state + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
