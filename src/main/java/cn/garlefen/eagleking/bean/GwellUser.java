/*
 * Immutable pair of a cloud account name and its Gwell id, set once in the constructor and only
 * read afterwards.
 */
package cn.garlefen.eagleking.bean;

/**
 * 摄像头（Gwell）账号：云端账号与 Gwell id
 */
public class GwellUser {
    private String account;
    private String gid;

    public GwellUser(String account, String gid) {
        this.account = account;
        this.gid = gid;
    }

    public String getAccount() {
        return account;
    }

    public String getGid() {
        return gid;
    }
}
