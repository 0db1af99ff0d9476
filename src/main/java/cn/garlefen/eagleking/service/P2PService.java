/*
 * Keeps a peer-to-peer device session open for the app and turns device alarm broadcasts into a
 * call screen. onCreate starts the P2P SDK and registers one receiver for the connect-result and
 * alarm actions. It then logs in with credentials kept in preferences and broadcasts, on the same
 * connect action, whether the connect call succeeded. The receiver shows a toast when a connect
 * fails. For an alarm it opens the call activity, and a shared flag holds back further alarms
 * until a minute outside a call has passed. onDestroy disconnects and unregisters the receiver.
 */
package cn.garlefen.eagleking.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import app.log.Logger;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.gwell.GwellCallActivity;
import cn.garlefen.eagleking.gwell.GwellCallback;
import cn.garlefen.eagleking.gwell.GwellEventListener;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.util.ReceiverUtils;

import com.p2p.core.P2PHandler;

public class P2PService extends Service {
    /**
     * Handles both actions registered in onCreate; this same instance must be passed to
     * unregisterReceiver in onDestroy.
     */
    private P2PEventReceiver connectReceiver;
    /**
     * Cleared when a call screen is opened and set again by the cool-down thread; alarms that
     * arrive in between are logged and dropped.
     */
    private boolean alarmEnabled = true;

    @Override
    public void onCreate() {
        // 注册Gwell SDK P2P事件监听
        P2PHandler.getInstance().p2pInit(getApplicationContext(), new GwellCallback(getApplicationContext()), new GwellEventListener(getApplicationContext()));
        connectReceiver = new P2PEventReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.garlefen.eagleking.p2p.connect");
        filter.addAction("cn.garlefen.eagleking.action.gwellDeviceAlarm");
        ReceiverUtils.registerInApp(this, connectReceiver, filter);
        //登录设备
        PrefsHelper prefs = PrefsHelper.getInstance(this);
        // When the preferences are missing, both codes default to -1 and the user id to null;
        // these go to p2pConnect unchanged, and its boolean result becomes the broadcast extra.
        int gwellLoginCode1 = prefs.getInt("gwell_login_code1", -1);
        int gwellLoginCode2 = prefs.getInt("gwell_login_code2", -1);
        String gwellUserId = prefs.getString("gwell_user_id", null);
        boolean result = P2PHandler.getInstance().p2pConnect(gwellUserId, gwellLoginCode1, gwellLoginCode2);
        Intent intent = new Intent();
        intent.setAction("cn.garlefen.eagleking.p2p.connect");
        intent.putExtra("connect", result);
        sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Sticky, so if the process is killed the system recreates the service and onCreate runs
        // the init and login again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.logf("onDestroy");
        // 断开P2P连接释放资源
        P2PHandler.getInstance().p2pDisconnect();
        unregisterReceiver(connectReceiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class P2PEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "cn.garlefen.eagleking.p2p.connect":
                    boolean success = intent.getBooleanExtra("connect", false);
                    Logger.log("---------------------P2P_CONNECT:" + success);
                    if (!success) {
                        ToastUtil.show(getApplicationContext(), R.string.connect_fail);
                    }
                    break;
                case "cn.garlefen.eagleking.action.gwellDeviceAlarm":
                    Logger.log("------------------->报警回调");
                    if (!DeviceManager.inCall&&alarmEnabled) {
                        Intent intent1 = new Intent(P2PService.this, GwellCallActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("alarmInfo", intent.getSerializableExtra("alarmInfo"));
                        intent1.putExtras(bundle);
                        // The context is a Service, not an Activity, so starting an activity from
                        // here needs a new task.
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        P2PService.this.startActivity(intent1);
                        alarmEnabled = false;
                        //每隔1分钟，才响应一次报警
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int count=0;
                                // count only advances for seconds spent outside a call, so the
                                // wait is 60 free seconds; for example, a 20-second call during
                                // the cool-down makes it about 80 seconds before an alarm can open
                                // the call screen again.
                                while (count<60){
                                    if (!DeviceManager.inCall){
                                        count++;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                alarmEnabled=true;
                            }
                        }).start();
                    }
                    break;
            }
        }
    }
}
