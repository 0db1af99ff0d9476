/*
 * Runs a periodic gateway login and, after a successful login, refreshes the devices, scenes and
 * groups cached in DeviceManager. A background thread posts message 1 every ten seconds to a
 * handler bound to the thread that created the service. Each tick raises a static progress counter
 * by ten: at 10 it asks for gateway info, and at 20 or more it logs in through the binder. A
 * successful login clears the caches, requests counts, scenes and the device list, resets the
 * counter and broadcasts a result action. A receiver for gateway-info callbacks stores the info
 * and also resets the counter.
 */
package cn.garlefen.eagleking.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import app.log.Logger;
import cn.garlefen.eagleking.device.AirCommandManager;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.http.callback.HttpCallback2;

import com.eltezo.zllctl.GatewayInfo;

import java.lang.ref.WeakReference;
import cn.garlefen.eagleking.util.ReceiverUtils;

/**
 * 更新网关，得到所有设备，情景等信息
 */

public class UpdateService extends Service {
    private UpdateBinder binder = new UpdateBinder();
    private boolean running = true;
    private static UpdateHandler handler;
    /**
     * Static, so it is shared across service instances; onDestroy zeroes it so a recreated service
     * starts again at the gateway-info step.
     */
    private static int loginProgress = 0;//登录进度控制
    private AirCommandManager gatewayManager;
    private CallbackReceiver callbackReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created on the thread running onCreate, normally the main thread, so handleMessage and
        // every login step run there rather than on the ticker thread.
        handler = new UpdateHandler(this);
        gatewayManager = AirCommandManager.getInstance();
        callbackReceiver = new CallbackReceiver();
        ReceiverUtils.registerInApp(this, callbackReceiver, new IntentFilter("com.feibi.callback"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loops until onDestroy clears running; the flag is only checked between sleeps,
                // so one more tick may be posted after the service is destroyed.
                while (running) {
                    handler.sendEmptyMessage(1);
                    try {
                        Thread.sleep(10 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginProgress = 0;
        running = false;
        unregisterReceiver(callbackReceiver);
    }

    private static class UpdateHandler extends Handler {
        /**
         * Weak, so queued messages do not keep a destroyed service reachable; when the referent is
         * gone, the message does nothing.
         */
        private WeakReference<UpdateService> serviceRef;

        private UpdateHandler(UpdateService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            UpdateService service = serviceRef.get();
            if (service==null)
                return;
            switch (msg.what) {
                case 1:
                    // Traced from zero: the first tick reaches 10 and requests gateway info, the
                    // second reaches 20 and logs in, and later ticks at 30, 40 and so on retry the
                    // login every ten seconds until a success resets the counter.
                    loginProgress += 10;
                    //网关更新登录工作
                    if (loginProgress >= 20) {
                        service.binder.updateGateway();
                    } else if (loginProgress == 10) {
                        service.gatewayManager.getGatewayInfo(null);
                    }
                    break;
            }
        }
    }

    public class UpdateBinder extends Binder {
        public void updateGateway() {
            // Unless both credentials are stored, no login is attempted and the tick passes
            // silently.
            if (DeviceManager.gatewayAccount==null||DeviceManager.gatewayPwd==null)
                return;
            Logger.log("----->updateGateway");
            // The shared flag chooses local or remote login; both report an integer status to
            // handleLoginResult.
            if (DeviceManager.isLocalGateway) {
                gatewayManager.loginLocal(DeviceManager.gatewayAccount, DeviceManager.gatewayPwd, new HttpCallback2<Integer>() {

                    @Override
                    public void onSuccess(Integer integer) {
                        handleLoginResult(integer);
                    }
                });
            } else {
                gatewayManager.loginRemote(DeviceManager.gatewayAccount, DeviceManager.gatewayPwd, new HttpCallback2<Integer>() {

                    @Override
                    public void onSuccess(Integer integer) {
                        handleLoginResult(integer);
                    }
                });
            }
        }

    }

    private void handleLoginResult(Integer integer) {
        Logger.log("-----------state:" + integer);
        // Zero or below means failure: -3 and -2 are logged with their own messages, and any other
        // non-positive value as a general failure; a positive value means logged in.
        if (integer <= 0) {
            if (integer == -3) {
                Logger.logf("连接超时");
            } else if (integer == -2) {
                Logger.logf("账号或密码错误");
            } else {
                Logger.logf("连接失败");
            }
        } else {
            // The shared caches are emptied before they are requested again, so other code reading
            // DeviceManager can briefly see empty lists.
            DeviceManager.devices.clear();
            DeviceManager.gatewayScenes.clear();
            DeviceManager.groups.clear();
            gatewayManager.requestDeviceCounts(null);
            gatewayManager.requestScenes(null);
            gatewayManager.requestDeviceList(null);
            // After a reset, the next tick asks for gateway info and the one after logs in again,
            // unless a gateway-info reply resets the counter first.
            loginProgress = 0;
            Intent intent = new Intent();
            intent.setAction("action_gateway_login_result");
            sendBroadcast(intent);
        }
    }

    private class CallbackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.feibi.callback".equals(intent.getAction())) {
                String type = intent.getStringExtra("Type");
                // Only the gateway-info type is handled; any other type passes through the switch
                // without effect.
                switch (type) {
                    case "com.feibi.callback.getGateWayInfo":
                        // A null extra leaves gatewayInfo null and neither resets the progress nor
                        // marks the gateway connected.
                        DeviceManager.gatewayInfo = (GatewayInfo) intent.getSerializableExtra("gatewayInfo");
                        if (DeviceManager.gatewayInfo != null) {
                            // Getting gateway info resets progress, so the login starts two ticks
                            // later instead of on the next one; the gateway answers, so it is
                            // connected, however the app logged in.
                            loginProgress = 0;
                            AirCommandManager.isConnected = true;
                        }
                        break;
                }
            }
        }
    }
}
