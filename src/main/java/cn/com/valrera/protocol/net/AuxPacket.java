/*
 * Builds outgoing frames and decodes incoming ones for both UDP classes. A packet is either built
 * with put calls and turned into bytes by toBytes, or produced by parse and then read front to
 * back with getInt and getString. The read position only advances, so fields must be read in the
 * order the host wrote them.
 */
package cn.com.valrera.protocol.net;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 与主机往来的一帧：0xAA、命令字、负载长度（2字节，大端）、负载、校验（命令字到负载逐字节相加的低8位）。
 * 负载里的数各占1字节，文本是1字节长度加UTF-8。主机用同一命令字回复。
 */
public class AuxPacket {
    public static final int HEAD = 0xAA;
    /** 搜索主机 → 型号, 名称 */
    public static final int SEARCH = 0x01;
    /** 房间列表和状态 → 个数, (房间号, 名称, 音源, 音量, 开关)… */
    public static final int ROOM_LIST = 0x02;
    /** 房间号, 开关 → 房间列表 */
    public static final int ROOM_ON_OFF = 0x03;
    /** 音源列表 → 个数, (编号, 名称)… */
    public static final int SOURCE_LIST = 0x04;
    /** 播放列表，每个目录一帧 → 序号, 总数, 目录号, 路径, 歌曲数, 歌名… */
    public static final int PLAY_LIST = 0x05;
    /** 房间号 → 房间号, 音源, 音源名, 节目名 */
    public static final int PROGRAM_NAME = 0x06;
    /** 房间号, 状态（0 查询，1 播放，2 暂停） → 房间号, 音源, 音源名, 状态 */
    public static final int PLAY_STATE = 0x07;
    /** 房间号, 模式（0 查询，1..5） → 房间号, 音源, 音源名, 模式 */
    public static final int PLAY_MODE = 0x08;
    /** 房间号, 音量 → 房间列表 */
    public static final int VOLUME = 0x09;
    /** 房间号 → 同 PROGRAM_NAME */
    public static final int PREV = 0x0A;
    public static final int NEXT = 0x0B;
    /** 房间号, 目录号, 歌曲序号 → 同 PROGRAM_NAME */
    public static final int PLAY_SONG = 0x0C;
    /** 房间号, 音源 → 房间列表 */
    public static final int SET_SOURCE = 0x0D;
    /** 主机主动通知（发往搜索它的地址）：U盘 1 接入/0 拔出；SD卡路径；电台连接状态 */
    public static final int NOTICE_USB = 0x10;
    public static final int NOTICE_SD = 0x11;
    public static final int NOTICE_RADIO = 0x12;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    public final int cmd;
    /**
     * Used only when building; parsed packets leave it empty and fill data instead.
     */
    private final ByteArrayOutputStream payload = new ByteArrayOutputStream();
    private byte[] data;
    private int pos;

    public AuxPacket(int cmd) {
        this.cmd = cmd;
    }

    public AuxPacket put(int value) {
        // ByteArrayOutputStream keeps only the low 8 bits, so 300 is sent as 44; each value put
        // here must lie in 0..255.
        payload.write(value);
        return this;
    }

    public AuxPacket put(String text) {
        byte[] bytes = String.valueOf(text).getBytes(UTF8);
        // The length byte also keeps only the low 8 bits, so a text must encode to at most 255
        // UTF-8 bytes to be read back whole.
        payload.write(bytes.length);
        payload.write(bytes, 0, bytes.length);
        return this;
    }

    public byte[] toBytes() {
        byte[] body = payload.toByteArray();
        byte[] frame = new byte[body.length + 5];
        frame[0] = (byte) HEAD;
        frame[1] = (byte) cmd;
        frame[2] = (byte) (body.length >> 8);
        frame[3] = (byte) body.length;
        System.arraycopy(body, 0, frame, 4, body.length);
        // Example: a bare SEARCH frame is AA 01 00 00 followed by the checksum 0x01+0x00+0x00 =
        // 01, five bytes in all.
        frame[frame.length - 1] = sum(frame, frame.length - 1);
        return frame;
    }

    /** 解一帧；帧头、长度或校验不对返回 null */
    public static AuxPacket parse(byte[] buf, int len) {
        if (len < 5 || (buf[0] & 0xff) != HEAD) {
            return null;
        }
        int size = ((buf[2] & 0xff) << 8) | (buf[3] & 0xff);
        // The length must match exactly, so a datagram with trailing bytes is rejected as well as
        // a short one.
        if (size + 5 != len || buf[len - 1] != sum(buf, len - 1)) {
            return null;
        }
        AuxPacket packet = new AuxPacket(buf[1] & 0xff);
        packet.data = Arrays.copyOfRange(buf, 4, 4 + size);
        return packet;
    }

    public int getInt() {
        // Works only on a parsed packet. Reading past the payload throws
        // ArrayIndexOutOfBoundsException, which both receive loops catch and log.
        return data[pos++] & 0xff;
    }

    public String getString() {
        int size = getInt();
        if (pos + size > data.length) {
            throw new IndexOutOfBoundsException("text past the end of the frame");
        }
        String text = new String(data, pos, size, UTF8);
        pos += size;
        return text;
    }

    private static byte sum(byte[] buf, int end) {
        int sum = 0;
        for (int i = 1; i < end; i++) {
            // Signed bytes are summed as an int, and the cast keeps the sum modulo 256. So 0xFF
            // (-1) plus 0x02 gives 0x01, whichever sign the bytes carry.
            sum += buf[i];
        }
        return (byte) sum;
    }
}
