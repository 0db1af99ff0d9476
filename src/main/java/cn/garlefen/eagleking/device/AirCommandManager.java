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

    /** 网关的一次调用，返回它的结果码 */
    private interface Command {
        int run();
    }

    /** 在工作线程上调网关，结果码回到主线程 */
    private void execute(final Command command, final HttpCallback2<Integer> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        worker.post(new Runnable() {
            @Override
            public void run() {
                final int result = command.run();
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
        requestDeviceCounts(callback);
    }

    public void requestDeviceCounts(HttpCallback2<Integer> callback) {
        execute(new Command() {
            public int run() {
                DeviceManager.gatewayApi.getGateWayInfo();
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
                return DeviceManager.gatewayApi.connectLocalZll(account, password);
            }
        }, callback);
    }

    public void loginRemote(final String account, final String password, HttpCallback2<Integer> callback) {
        execute(new Command() {
            public int run() {
                return DeviceManager.gatewayApi.connectRemoteZll(account, password);
            }
        }, callback);
    }

    /** 局域网搜索网关：找到的个数，-3 超时 */
    public void searchGateways(Context context, HttpCallback2<Integer> callback) {
        execute(new Command() {
            public int run() {
                return DeviceManager.gatewayApi.connectLANZll();
            }
        }, callback);
    }

    public String[] getIps(int count) {
        return DeviceManager.gatewayApi.getGatewayIps(count);
    }

    public String[] getSnids(int count) {
        return DeviceManager.gatewayApi.getBoxSnids(count);
    }

    /** 0 关，1 开，2 停 */
    public void controlDevice(final DeviceInfo deviceInfo, final int state, HttpCallback2<Integer> callback) {
        execute(new Command() {
            public int run() {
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
}
