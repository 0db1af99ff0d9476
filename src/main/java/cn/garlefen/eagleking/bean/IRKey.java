/*
 * Holds a named infrared key together with its learned code bytes.
 */
package cn.garlefen.eagleking.bean;

/**
 * 一个红外按键：名字与学到的码
 */
public class IRKey {
    private String name;
    private byte[] value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getValue() {
        return value;
    }

    /**
     * Stores the array reference itself, so later changes to that array show through getValue.
     */
    public void setValue(byte[] value) {
        this.value = value;
    }
}
