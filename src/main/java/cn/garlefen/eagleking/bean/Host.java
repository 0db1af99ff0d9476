/*
 * Gateway entry with id, name and password, filled from server JSON.
 */
package cn.garlefen.eagleking.bean;

/**
 * 账号绑定的网关（服务器 JSON 由 Gson 读入）
 */
public class Host {
    private long id;
    private String name;
    private String pwd;

    /**
     * id can be set but has no getter in this class.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
