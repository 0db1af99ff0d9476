/*
 * Gson model of the server account and its doorbells; id and userDevices are read-only, while
 * account and password also have setters. userDevices is null when the JSON has no such key.
 */
package cn.garlefen.eagleking.bean;

import java.util.List;

/**
 * 门铃服务器上的账号（Gson 读入 user）
 */
public class DoorBellUser {
    private int id;
    private String account;
    private String password;
    private List<DoorBellBean> userDevices;

    public int getId() {
        return id;
    }

    public List<DoorBellBean> getUserDevices() {
        return userDevices;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
