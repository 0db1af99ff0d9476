/*
 * Logged-in account as read from the server: id, nickname, user id, account, password and the list
 * of bound gateways with a separate count.
 */
package cn.garlefen.eagleking.bean;

import java.util.List;

/**
 * 登录的账号及其网关
 */
public class UserBean {
    private String id;
    private String nick_name;
    private String uId;
    /**
     * hosts_count and hosts are set independently; nothing here keeps the count equal to
     * hosts.size().
     */
    private int hosts_count;
    private List<Host> hosts;
    private String account;
    private String pwd;

    /**
     * id and pwd can be set but have no getters in this class.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public int getHosts_count() {
        return hosts_count;
    }

    public void setHosts_count(int hosts_count) {
        this.hosts_count = hosts_count;
    }

    public List<Host> getHosts() {
        return hosts;
    }

    public void setHosts(List<Host> hosts) {
        this.hosts = hosts;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
