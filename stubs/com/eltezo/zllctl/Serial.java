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

    // IR
    /** 网关收到的红外发送（Transmit 的数据，按先后） */
    public final java.util.List<byte[]> irSent = new java.util.ArrayList<>();
    private int irStudyCount;

    /** 红外学习：像网关一样，稍后把学到的 112 字节分两帧（64 + 48）广播出去 */
    public void IRStudy(DeviceInfo deviceInfo) {
        final byte[] raw = new byte[112];
        int n = ++irStudyCount;
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) (0x30 + n + i);
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                irStudyData(64, java.util.Arrays.copyOfRange(raw, 0, 64));
                irStudyData(48, java.util.Arrays.copyOfRange(raw, 64, 112));
            }
        }, 1000);
    }

    private void irStudyData(int curLength, byte[] data) {
        mContext.sendBroadcast(new android.content.Intent(Contants.ACTION_IR_STUDY_DATA_RSP)
                .putExtra("KeyIRcurlength", curLength).putExtra("KeyIRdata", data));
    }

    /** 学到的原始数据 → 可发送的红外码（码头 0x01 + 原始数据） */
    public byte[] IRlearndatainout(byte[] learned) {
        byte[] code = new byte[learned.length + 1];
        code[0] = 0x01;
        System.arraycopy(learned, 0, code, 1, learned.length);
        return code;
    }

    /** 发送红外码 */
    public void Transmit(DeviceInfo deviceInfo, byte[] data) {
        if (data != null) {
            irSent.add(data);
        }
    }
}
