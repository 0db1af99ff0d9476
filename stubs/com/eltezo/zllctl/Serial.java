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

    /** 发送红外码；红外转发器的帧（0x55 开头、和校验对）由转发器回答 */
    public void Transmit(DeviceInfo deviceInfo, byte[] data) {
        if (data != null) {
            irSent.add(data);
            int sum = 0;
            for (int i = 0; i < data.length - 1; i++) {
                sum += data[i];
            }
            if (data.length >= 13 && data[0] == 0x55 && data[data.length - 1] == (byte) sum) {
                hubAnswer(deviceInfo, data);
            }
        }
    }

    /** 红外转发器的版本，在它每个回复的 [4..9] */
    public static final String HUB_VERSION = "V1.0.0";
    /** 一个转发器能存的学习码个数 */
    public static final int HUB_CAPACITY = 64;
    /** 各转发器（按 uid）存着的学习码的功能号 */
    private final java.util.Map<Integer, java.util.Set<Integer>> hubCodes = new java.util.HashMap<>();

    /**
     * 转发器的回答：匹配开始 → 0x88（匹配到），学习 → 稍后 0x83（状态 0 成功，2 存满），删除学习码 → 0x85，
     * 匹配数据片 → [1]=0xAA，匹配数据段 → 0x87（要下一片），版本 → 0x89，其它 → 0x80
     */
    private void hubAnswer(DeviceInfo hub, byte[] frame) {
        java.util.Set<Integer> codes = hubCodes.get(hub.getUId());
        if (codes == null) {
            codes = new java.util.HashSet<>();
            hubCodes.put(hub.getUId(), codes);
        }
        int funId = frame[11] & 0xff;
        switch (frame[10]) {
            case 0x01:
                hubReply(frame[3], funId == 1 ? 0x88 : 0x80, 0, false, 100);
                break;
            case 0x03:
                boolean full = !codes.contains(funId) && codes.size() >= HUB_CAPACITY;
                if (!full) {
                    codes.add(funId);
                }
                hubReply(frame[3], 0x83, full ? 2 : 0, false, 1000);
                break;
            case 0x05:
                codes.remove(funId);
                hubReply(frame[3], 0x85, 0, false, 100);
                break;
            case 0x07:
                hubReply(frame[3], 0x80, 0, true, 100);
                break;
            case 0x08:
                hubReply(frame[3], 0x87, 0, false, 100);
                break;
            case 0x09:
                hubReply(frame[3], 0x89, 0, false, 100);
                break;
            default:
                hubReply(frame[3], 0x80, 0, false, 100);
        }
    }

    private void hubReply(int irType, int code, int status, boolean sliceAck, long delayMs) {
        byte[] reply = new byte[13];
        reply[0] = 0x55;
        reply[1] = (byte) (sliceAck ? 0xAA : 0);
        reply[2] = (byte) reply.length;
        reply[3] = (byte) irType;
        System.arraycopy(HUB_VERSION.getBytes(java.nio.charset.StandardCharsets.US_ASCII), 0, reply, 4, 6);
        reply[10] = (byte) code;
        reply[11] = (byte) status;
        StringBuilder hex = new StringBuilder();
        int sum = 0;
        for (int i = 0; i < reply.length - 1; i++) {
            sum += reply[i];
        }
        reply[12] = (byte) sum;
        for (byte b : reply) {
            hex.append(String.format("%02X", b & 0xff));
        }
        final android.content.Intent intent = new android.content.Intent("cn.garlefen.eagleking.nirDataCallback")
                .putExtra("data", hex.toString()).putExtra("isNIR", true);
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mContext.sendBroadcast(intent);
            }
        }, delayMs);
    }
}
