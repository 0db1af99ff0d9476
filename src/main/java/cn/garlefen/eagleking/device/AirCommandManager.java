/*
 * Runs gateway calls from DeviceManager.gatewayApi on one background HandlerThread and posts each
 * result code back to the main thread through an HttpCallback2; it also builds and transmits
 * infrared-hub frames. init(Context) must run before any queued command because execute posts to
 * worker, and release stops the thread and clears worker. Several requests only trigger a query
 * and report 1, with the real data arriving elsewhere. The login calls also update the shared
 * static isConnected flag. The IR methods skip the queue and call Transmit on the caller's own
 * thread.
 */
package cn.garlefen.eagleking.device;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.manager.DeviceManager;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.TaskDeviceAction;
import com.eltezo.zllctl.TaskTimerAction;

/**
 * 网关命令层：命令在工作线程上发给网关，结果经回调返回。
 */
public class AirCommandManager {
    /**
     * Lazily created singleton; getInstance is synchronized so two threads cannot each build an
     * instance.
     */
    private static AirCommandManager instance;
    private Context context;
    /**
     * thread and worker are null until init and again after release, and every execute call
     * depends on worker being set.
     */
    private HandlerThread thread;
    private Handler worker;

    public static synchronized AirCommandManager getInstance() {
        if (instance == null) {
            instance = new AirCommandManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, which lives as long as the process, instead of the
        // caller's context.
        this.context = context.getApplicationContext();
        thread = new HandlerThread("gateway-commands");
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    public void release() {
        if (thread != null) {
            // quitSafely lets messages already due finish before the looper stops; worker is then
            // cleared, so execute must not be called again until init runs.
            thread.quitSafely();
            thread = null;
            worker = null;
        }
    }

    /** 网关的一次调用，返回它的结果码 */
    private interface Command {
        int run();
    }

    /** 在工作线程上调网关，结果码回到主线程 */
    private void execute(final Command command, final HttpCallback2<Integer> callback) {
        // Created on the calling thread but bound to the main looper, so callbacks always land on
        // the main thread whichever thread called execute.
        final Handler main = new Handler(Looper.getMainLooper());
        worker.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the single worker thread, so commands execute one at a time in posting
                // order, and a slow gateway call delays every later one.
                final int result = command.run();
                // A null callback is allowed: the command still runs and its result is discarded.
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                }
            }
        });
    }

    /** 查网关信息，应答经广播 */
    public void getGatewayInfo(HttpCallback2<Integer> callback) {
        // Goes through requestDeviceCounts; the 1 reaching the callback only means the query was
        // issued.
        requestDeviceCounts(callback);
    }

    public void requestDeviceCounts(HttpCallback2<Integer> callback) {
        execute(new Command() {
            public int run() {
                DeviceManager.gatewayApi.getGateWayInfo();
                // getGateWayInfo's own return is not read; 1 is reported regardless of what the
                // gateway did.
                return 1;
            }
        }, callback);
    }

    public void requestScenes(HttpCallback2<Integer> callback) {
        execute(new Command() {
            public int run() {
                DeviceManager.gatewayApi.getSences();
                return 1;
            }
        }, callback);
    }

    public void requestDeviceList(HttpCallback2<Integer> callback) {
        // Same as refreshDevices.
        refreshDevices(callback);
    }

    public void refreshDevices(HttpCallback2<Integer> callback) {
        execute(new Command() {
            public int run() {
                DeviceManager.gatewayApi.getDevices();
                return 1;
            }
        }, callback);
    }

    public void loginLocal(final String account, final String password, HttpCallback2<Integer> callback) {
        execute(new Command() {
            public int run() {
                int result = DeviceManager.gatewayApi.connectLocalZll(account, password);
                // Any positive result counts as connected; zero or negative clears the flag, and
                // the raw code still goes to the callback.
                isConnected = result > 0;
                return result;
            }
        }, callback);
    }

    public void loginRemote(final String account, final String password, HttpCallback2<Integer> callback) {
        execute(new Command() {
            public int run() {
                int result = DeviceManager.gatewayApi.connectRemoteZll(account, password);
                // Same rule as loginLocal: the flag follows whether the remote result is positive.
                isConnected = result > 0;
                return result;
            }
        }, callback);
    }

    /** 局域网搜索网关：找到的个数，-3 超时 */
    public void searchGateways(Context context, HttpCallback2<Integer> callback) {
        execute(new Command() {
            public int run() {
                // The found count, or -3, goes to the callback unchanged.
                return DeviceManager.gatewayApi.connectLANZll();
            }
        }, callback);
    }

    public String[] getIps(int count) {
        // Runs synchronously on the caller's thread, outside the worker queue.
        return DeviceManager.gatewayApi.getGatewayIps(count);
    }

    public String[] getSnids(int count) {
        return DeviceManager.gatewayApi.getBoxSnids(count);
    }

    /** 0 关，1 开，2 停 */
    public void controlDevice(final DeviceInfo deviceInfo, final int state, HttpCallback2<Integer> callback) {
        execute(new Command() {
            public int run() {
                // The gateway's return code goes to the callback as it is.
                return DeviceManager.gatewayApi.setDeviceState(deviceInfo, state);
            }
        }, callback);
    }

    public void bindScene(final DeviceInfo deviceInfo, final byte command, final byte sceneId, HttpCallback2<Integer> callback) {
        execute(new Command() {
            public int run() {
                return DeviceManager.gatewayApi.ModifySceneSwitchZCL(deviceInfo, command, sceneId);
            }
        }, callback);
    }

    public void addDeviceTask(final String name, final TaskDeviceAction action, final short sceneId, final byte isAlarm,
                              final int enable, HttpCallback2<Integer> callback) {
        execute(new Command() {
            public int run() {
                return DeviceManager.gatewayApi.addDeviceTask(name, action, sceneId, isAlarm, enable);
            }
        }, callback);
    }

    public void addTimerTask(final String name, final TaskTimerAction action, final short sceneId, final int enable,
                             HttpCallback2<Integer> callback) {
        execute(new Command() {
            public int run() {
                return DeviceManager.gatewayApi.addTimerTask(name, action, sceneId, enable);
            }
        }, callback);
    }

    public void deleteTask(final String name, HttpCallback2<Integer> callback) {
        execute(new Command() {
            public int run() {
                return DeviceManager.gatewayApi.deleteTask(name);
            }
        }, callback);
    }

    // IR：红外转发器（NIR）的帧，经网关 Transmit 发出；转发器的回复以广播 cn.garlefen.eagleking.nirDataCallback 返回
    /**
     * 一帧：[0]=0x55 [1]=0 [2]=帧长 [3]=遥控类型 [4..9]=版本（6 字节 ASCII）[10]=命令 [11..]=数据
     * [n-2]=0 [n-1]=前面各字节之和。命令：0x01 匹配开始/停止，0x02 按键，0x03 学习，0x04 空调状态，
     * 0x07 匹配数据片，0x08 匹配数据段，0x09 查询版本
     */
    private static byte[] irFrame(int irType, String version, int command, byte... data) {
        // 13 fixed bytes (header, length, type, six version bytes, command, a zero byte and the
        // checksum) plus the data; the array starts zeroed, which supplies byte 1, any unfilled
        // version bytes and byte n-2.
        byte[] frame = new byte[13 + data.length];
        frame[0] = 0x55;
        // The length is stored in one byte, so a frame holds at most 255 bytes, that is 242 data
        // bytes.
        frame[2] = (byte) frame.length;
        frame[3] = (byte) irType;
        if (version != null) {
            // A version shorter than six bytes leaves the rest zero, a longer one is cut to six,
            // and null leaves all six zero.
            byte[] ver = version.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
            System.arraycopy(ver, 0, frame, 4, Math.min(6, ver.length));
        }
        frame[10] = (byte) command;
        System.arraycopy(data, 0, frame, 11, data.length);
        int sum = 0;
        // Example: the queryIrVersion frame has 0x55 (85), length 13 and command 9 as its only
        // non-zero bytes, so the sum is 107 and the last byte is 0x6B. Adding signed bytes and
        // keeping the low 8 bits gives the same value as an unsigned sum modulo 256.
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }

    /** 查询转发器版本：任何回复的 [4..9] 都是版本（回复经广播到达，callback 不用） */
    public void queryIrVersion(DeviceInfo hub, HttpCallback2<String> callback) {
        // Type 0, no version and no data give the shortest frame, 13 bytes.
        DeviceManager.gatewayApi.Transmit(hub, irFrame(0, null, 0x09));
    }

    /** 发一个键：type 遥控类型，key 键码或学习的功能号 */
    public void sendCommand(DeviceInfo hub, int type, String version, int key) {
        // This overload sends command 0x02 with the key as one byte; the other sendCommand takes
        // version before type and sends 0x08, so swapping the argument order silently changes the
        // command.
        DeviceManager.gatewayApi.Transmit(hub, irFrame(type, version, 0x02, (byte) key));
    }

    /** 匹配：请转发器开始下一段，count 为这段的片数 */
    public void sendCommand(DeviceInfo hub, String version, int type, int count) {
        // count is cut to one byte.
        DeviceManager.gatewayApi.Transmit(hub, irFrame(type, version, 0x08, (byte) count));
    }

    /** 空调的整个状态：开关、温度、模式、风速、风向 */
    public void sendAirState(DeviceInfo hub, cn.garlefen.eagleking.bean.NIRDevice air, String version) {
        // Always type 1; each of the five values is cast to one byte, so only its low 8 bits are
        // sent.
        DeviceManager.gatewayApi.Transmit(hub, irFrame(1, version, 0x04, (byte) air.getAirState(), (byte) air.getAirTemp(),
                (byte) air.getAirMode(), (byte) air.getAirSpeed(), (byte) air.getAirDir()));
    }

    /** 学习：转发器把学到的码存在 funId 下 */
    public void startStudy(DeviceInfo hub, int type, String version, int funId) {
        DeviceManager.gatewayApi.Transmit(hub, irFrame(type, version, 0x03, (byte) funId));
    }

    public void startMatch(DeviceInfo hub, String version, int type) {
        // Command 0x01 with data byte 1; stopMatch sends the same command with 0.
        DeviceManager.gatewayApi.Transmit(hub, irFrame(type, version, 0x01, (byte) 1));
    }

    public void stopMatch(DeviceInfo hub, String version, int type) {
        DeviceManager.gatewayApi.Transmit(hub, irFrame(type, version, 0x01, (byte) 0));
    }

    /** 匹配数据的一片：length = 片长 + 1（片号在前） */
    public void sendMatchData(DeviceInfo hub, int length, byte[] slice, int packetNo) {
        // length must be at least 1 and slice must hold at least length - 1 bytes; the packet
        // number takes data[0] and is cut to one byte. Example: a 20-byte slice with packet 3 uses
        // length 21, giving data [3, slice...] inside a 34-byte frame.
        byte[] data = new byte[length];
        data[0] = (byte) packetNo;
        System.arraycopy(slice, 0, data, 1, length - 1);
        // Sent with type 0 and the version read from the hub.
        DeviceManager.gatewayApi.Transmit(hub, irFrame(0, hub.getIrVersion(), 0x07, data));
    }

    // 场景与联动（scenes）：情景开关
    /** 查情景开关的按键绑定，应答经广播 */
    public void init(HttpCallback2<Integer> callback) {
        // Unrelated to init(Context): this only queues the bind-info query and still needs the
        // worker that init(Context) creates.
        execute(new Command() {
            public int run() {
                DeviceManager.gatewayApi.getBindInfo();
                return 1;
            }
        }, callback);
    }

    /** 重新查网关的场景，应答经广播 */
    public void reset(HttpCallback2<Integer> callback) {
        // Does the same as requestScenes.
        execute(new Command() {
            public int run() {
                DeviceManager.gatewayApi.getSences();
                return 1;
            }
        }, callback);
    }

    // 语音控制（AudioControlActivity/Fragment）
    /** 与网关的连接已建立（语音控制页只在连上时工作） */
    public static boolean isConnected;

    /** 执行网关上的场景 */
    public void callScene(final short sceneId, HttpCallback2<Integer> callback) {
        execute(new Command() {
            public int run() {
                // Returns setSence's code unchanged.
                return DeviceManager.gatewayApi.setSence(sceneId);
            }
        }, callback);
    }
}
