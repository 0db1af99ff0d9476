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
}
