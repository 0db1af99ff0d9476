/*
 * Runs app start-up as a Tinker application delegate. onBaseContextAttached installs MultiDex and
 * then Tinker before onCreate runs. onCreate installs the logger in every process, but sets up the
 * database, command manager, push, device manager and speech only in the main process. The push
 * channel depends on the ROM type from RomUtils, and both the ROM type and the chosen channel are
 * saved in preferences under "current_system" and "current_push" for other code to read.
 * onTerminate releases the command manager that onCreate set up.
 */
package cn.garlefen.eagleking;

import app.log.Logger;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import cn.garlefen.eagleking.db.AppDatabase;
import cn.garlefen.eagleking.device.AirCommandManager;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.RomUtils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.huawei.android.hms.agent.HMSAgent;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.util.Set;

public class SampleApplicationLike extends DefaultApplicationLike {
    public SampleApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context ctx = getApplication().getApplicationContext();
        Logger.install(new Logger.DefaultLogger());
        // Any process whose name differs from the package name skips this block, so the singletons
        // below are set up only in the main process.
        if (inMainProcess(ctx)) {
            AppDatabase.init(ctx);
            AirCommandManager.getInstance().init(ctx);
            String systemType = RomUtils.getSystemType();
            // The ROM type is stored before the push choice, so it is saved on every path,
            // whichever channel is picked.
            PrefsHelper.getInstance(ctx).putString("current_system", systemType);
            if ("sys_emui".equals(systemType)) {
                // 旧版本EMUI使用华为推送，其余使用JPUSH
                if (RomUtils.getRomVersion() <= 13) {
                    // On this path JPush is not initialised, and "current_push" records "sys_emui"
                    // to mark the Huawei channel as active.
                    HMSAgent.init(getApplication());
                    PrefsHelper.getInstance(ctx).putString("current_push", "sys_emui");
                } else {
                    initJpush(ctx);
                }
            } else {
                initJpush(ctx);
            }

            DeviceManager.init(ctx);
            SpeechUtility.createUtility(ctx, "appid=YOUR_APP_ID");
        }


    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // The order matters: the secondary dex files are made loadable before Tinker is installed
        // on this delegate.
        MultiDex.install(base);
        TinkerInstaller.install(this);
    }

    /**
     * Starts JPush and sets "current_push" to an empty string, which tells this channel apart from
     * the "sys_emui" value written on the Huawei path.
     */
    private void initJpush(Context ctx) {
        JPushInterface.init(ctx);
        PrefsHelper.getInstance(ctx).putString("current_push", "");
        // Tags are passed as null, and the callback only logs the result code and message.
        JPushInterface.setTags(ctx.getApplicationContext(), null, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Logger.log("--------i:" + i + "-->" + s);
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the command manager only; the other services set up in onCreate are left as
        // they are.
        AirCommandManager.getInstance().release();
    }

    /**
     * 判断是否是主进程
     */
    private static boolean inMainProcess(Context ctx) {
        // Returns true only when the process name from RomUtils equals the package name; a null
        // process name gives false because equals is called on the package name.
        String packageName = ctx.getPackageName();
        String processName = RomUtils.getProcessName(ctx);
        return packageName.equals(processName);
    }
}
