/*
 * Read-only Gson model; both fields are set only by deserialisation.
 */
package cn.garlefen.eagleking.bean;

/**
 * 设备的一项附加功能（Gson 读入）：type 如 "audio"，state 1 为已开通
 */
public class FunctionBean {
    private String type;
    private int state;

    public String getType() {
        return type;
    }

    public int getState() {
        return state;
    }
}
