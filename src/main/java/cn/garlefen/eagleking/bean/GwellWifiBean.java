/*
 * Mutable holder for one scanned WiFi network's encryption type, signal strength and name, plus a
 * checked flag.
 */
package cn.garlefen.eagleking.bean;

/**
 * 摄像头搜到的一个 WiFi：type 0 为不加密
 */
public class GwellWifiBean {
    private int type;
    private int strength;
    private String name;
    /**
     * Starts false and changes only through setChecked, independent of the scan values.
     */
    private boolean checked;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
