/*
 * Tinker hands the application lifecycle to the named class; besides that, this class keeps one
 * Handler field, and getHandler returns null until setHandler has been called, with each later
 * call replacing the earlier handler.
 */
package cn.garlefen.eagleking;

import android.os.Handler;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * 清单里的 Application：生命周期交给 SampleApplicationLike；另保存一个界面间通知用的 Handler。
 */
public class MyApp extends TinkerApplication {
    private Handler handler;

    public MyApp() {
        // 0x7：dex、so、资源补丁全部启用
        super(0x7, "cn.garlefen.eagleking.SampleApplicationLike");
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
