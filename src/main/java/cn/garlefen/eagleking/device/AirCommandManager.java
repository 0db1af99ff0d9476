package cn.garlefen.eagleking.device;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * 网关命令层：命令在工作线程上发给网关，结果经回调返回。
 */
public class AirCommandManager {
    private static AirCommandManager instance;
    private Context context;
    private HandlerThread thread;
    private Handler worker;

    public static synchronized AirCommandManager getInstance() {
        if (instance == null) {
            instance = new AirCommandManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        thread = new HandlerThread("gateway-commands");
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    public void release() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            worker = null;
        }
    }

    // IR：红外转发器（NIR）的帧，经网关 Transmit 发出；转发器的回复以广播 cn.garlefen.eagleking.nirDataCallback 返回
    /**
     * 一帧：[0]=0x55 [1]=0 [2]=帧长 [3]=遥控类型 [4..9]=版本（6 字节 ASCII）[10]=命令 [11..]=数据
     * [n-2]=0 [n-1]=前面各字节之和。命令：0x01 匹配开始/停止，0x02 按键，0x03 学习，0x04 空调状态，
     * 0x07 匹配数据片，0x08 匹配数据段，0x09 查询版本
     */
    private static byte[] irFrame(int irType, String version, int command, byte... data) {
        byte[] frame = new byte[13 + data.length];
        frame[0] = 0x55;
        frame[2] = (byte) frame.length;
        frame[3] = (byte) irType;
        if (version != null) {
            byte[] ver = version.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
            System.arraycopy(ver, 0, frame, 4, Math.min(6, ver.length));
        }
        frame[10] = (byte) command;
        System.arraycopy(data, 0, frame, 11, data.length);
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }

    /** 查询转发器版本：任何回复的 [4..9] 都是版本（回复经广播到达，callback 不用） */
    public void queryIrVersion(com.eltezo.zllctl.DeviceInfo hub, cn.garlefen.eagleking.http.callback.HttpCallback2<String> callback) {
        cn.garlefen.eagleking.manager.DeviceManager.gatewayApi.Transmit(hub, irFrame(0, null, 0x09));
    }

    /** 发一个键：type 遥控类型，key 键码或学习的功能号 */
    public void sendCommand(com.eltezo.zllctl.DeviceInfo hub, int type, String version, int key) {
        cn.garlefen.eagleking.manager.DeviceManager.gatewayApi.Transmit(hub, irFrame(type, version, 0x02, (byte) key));
    }

    /** 匹配：请转发器开始下一段，count 为这段的片数 */
    public void sendCommand(com.eltezo.zllctl.DeviceInfo hub, String version, int type, int count) {
        cn.garlefen.eagleking.manager.DeviceManager.gatewayApi.Transmit(hub, irFrame(type, version, 0x08, (byte) count));
    }

    /** 空调的整个状态：开关、温度、模式、风速、风向 */
    public void sendAirState(com.eltezo.zllctl.DeviceInfo hub, cn.garlefen.eagleking.bean.NIRDevice air, String version) {
        cn.garlefen.eagleking.manager.DeviceManager.gatewayApi.Transmit(hub, irFrame(1, version, 0x04, (byte) air.getAirState(), (byte) air.getAirTemp(),
                (byte) air.getAirMode(), (byte) air.getAirSpeed(), (byte) air.getAirDir()));
    }

    /** 学习：转发器把学到的码存在 funId 下 */
    public void startStudy(com.eltezo.zllctl.DeviceInfo hub, int type, String version, int funId) {
        cn.garlefen.eagleking.manager.DeviceManager.gatewayApi.Transmit(hub, irFrame(type, version, 0x03, (byte) funId));
    }

    public void startMatch(com.eltezo.zllctl.DeviceInfo hub, String version, int type) {
        cn.garlefen.eagleking.manager.DeviceManager.gatewayApi.Transmit(hub, irFrame(type, version, 0x01, (byte) 1));
    }

    public void stopMatch(com.eltezo.zllctl.DeviceInfo hub, String version, int type) {
        cn.garlefen.eagleking.manager.DeviceManager.gatewayApi.Transmit(hub, irFrame(type, version, 0x01, (byte) 0));
    }

    /** 匹配数据的一片：length = 片长 + 1（片号在前） */
    public void sendMatchData(com.eltezo.zllctl.DeviceInfo hub, int length, byte[] slice, int packetNo) {
        byte[] data = new byte[length];
        data[0] = (byte) packetNo;
        System.arraycopy(slice, 0, data, 1, length - 1);
        cn.garlefen.eagleking.manager.DeviceManager.gatewayApi.Transmit(hub, irFrame(0, hub.getIrVersion(), 0x07, data));
    }
}
