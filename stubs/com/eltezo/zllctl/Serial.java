/*
 * Stand-in for the ZigBee gateway and its native SDK (com.eltezo.zllctl, not served; the gateway
 * is a device). It keeps one gateway in memory and answers the calls the app makes; replies that
 * the real SDK sends as broadcasts go through the Context given to setmContext.
 * Its login is set by the system property eagleking.gateway (account:password, default
 * "gateway:123456").
 */
package com.eltezo.zllctl;

import android.content.Context;

public class Serial {
    private Context mContext;
    private final GatewayInfo info = new GatewayInfo();

    public Serial() {
        String[] login = System.getProperty("eagleking.gateway", "gateway:123456").split(":", 2);
        info.uname = login[0];
        info.passwd = login[1];
        info.snid = "ZB" + Integer.toHexString(login[0].hashCode() & 0xffffff).toUpperCase();
        info.ver = "1.0";
    }

    public void setmContext(Context context) {
        mContext = context;
    }

    /** 远程登录网关：>0 成功，-2 账号或密码错误 */
    public int connectRemoteZll(String account, String password) {
        return info.uname.equals(account) && info.passwd.equals(password) ? 1 : -2;
    }
}
