/*
 * Write-only model: setters fill company, the Wi-Fi ssid and psw, and a nested DataBean with the
 * account and password, and Gson serialises the fields by name into the JSON for the QR code;
 * there are no getters.
 */
package cn.garlefen.eagleking.bean;

/**
 * 二维码里的配网信息（Gson 写出）：WiFi 和网关账号
 */
public class GowildBean {
    private String company;
    private String ssid;
    private String psw;
    private DataBean data;

    public void setCompany(String company) {
        this.company = company;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String account;
        private String password;

        public void setAccount(String account) {
            this.account = account;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
