package cn.garlefen.eagleking.bean;

/**
 * 门铃服务器上的账号（Gson 读入 user）
 */
public class DoorBellUser {
    private String account;
    private String password;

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
