/*
 * A background service that logs into the doorbell server and then AnyChat, and turns AnyChat
 * events into app actions. Friend and user-info changes refresh CallManager's doorbells. A ring
 * message asks the doorbell for a picture and opens the call screen. An incoming file is moved
 * into a dated folder and announced by local broadcast. The service pairs with
 * KeepBackRemoteService through the IKeepAlive binder: each start binds the remote service, and
 * when that connection drops, the remote is started and bound again. Login runs on each start
 * while AnyChatManager.loggedIn is false. That flag is set by a successful AnyChat login and
 * cleared on link close or destroy.
 */
package cn.garlefen.eagleking.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import app.log.Logger;

import cn.garlefen.eagleking.device.AnyChatManager;
import cn.garlefen.eagleking.doorbell.CallActivity;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.manager.CallManager;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.StorageManager;

import com.keepalive.aidl.IKeepAlive;
import com.soltetra.anychat.AnyChatBaseEvent;
import com.soltetra.anychat.AnyChatCoreSDK;
import com.soltetra.anychat.AnyChatTransDataEvent;
import com.soltetra.anychat.AnyChatUserInfoEvent;
import com.soltetra.anychat.config.ConfigEntity;
import com.soltetra.anychat.config.ConfigHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 后台门铃服务：登录门铃服务器与 anychat，门铃按响时打开呼叫界面；与 KeepBackRemoteService 互相保活
 */
public class KeepBackLocalService extends Service implements AnyChatBaseEvent, AnyChatTransDataEvent, AnyChatUserInfoEvent {
    private KeepAliveStub binder;
    private LocalServiceConnection serviceConnection;
    private boolean bound;
    private AnyChatCoreSDK anyChatSdk;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Hands the stub to the remote service so that it can bind back to this one.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate so both exist before the first onStartCommand or onBind.
        binder = new KeepAliveStub();
        serviceConnection = new LocalServiceConnection();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // flag 1：远程服务拉起的本服务，不再去拉它
        int flag = intent == null ? 0 : intent.getIntExtra("flag", 0);
        if (flag != 1) {
            Intent remote = new Intent(this, KeepBackRemoteService.class);
            startService(remote);
            // OR-ing with the previous value means a failed bind does not hide an earlier
            // successful one. onDestroy relies on this flag to decide whether to unbind.
            bound = bindService(remote, serviceConnection, Context.BIND_IMPORTANT) || bound;
        }
        // Every start command that arrives before the AnyChat login succeeds sends a fresh server
        // login.
        if (!AnyChatManager.loggedIn) {
            login();
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /** 用 uid 登录门铃服务器，再登录 anychat */
    private void login() {
        // With no stored uid, nothing is attempted.
        final String uid = PrefsHelper.getInstance(this).getString("uid", "");
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The stored uid is sent as both the mobile and the password fields, and parseUser
        // receives it twice as well.
        params.put("mobile", uid);
        params.put("password", uid);
        HttpUtil.getInstance(this).post("http://doorbell.example//app/login", params, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if ("success".equals(JsonParser.getStatus(result))) {
                    // CallManager.loggedIn tracks the doorbell server login. AnyChat login starts
                    // only after the server reports success, because it uses the account parsed
                    // here.
                    CallManager.user = JsonParser.parseUser(uid, uid, result);
                    CallManager.loggedIn = true;
                    loginAnyChat();
                }
            }

            @Override
            public void onFailure() {
                Logger.log("门铃服务器登录失败");
            }
        });
    }

    private void loginAnyChat() {
        // The event handlers are set before InitSDK and Connect, so the connect and login
        // callbacks arrive at this service.
        anyChatSdk = AnyChatCoreSDK.getInstance(getApplicationContext());
        anyChatSdk.SetBaseEvent(this);
        anyChatSdk.SetTransDataEvent(this);
        anyChatSdk.SetUserInfoEvent(this);
        anyChatSdk.InitSDK(android.os.Build.VERSION.SDK_INT, 0);
        ConfigEntity config = ConfigHelper.getConfigHelper(this).LoadConfig();
        anyChatSdk.Connect(config.ip, config.port);
        // Depends on CallManager.user, which is set just before this method runs in login's
        // success callback.
        anyChatSdk.Login(CallManager.user.getAccount(), CallManager.user.getPassword());
    }

    @Override
    public void onDestroy() {
        // Unbinds only if some bindService call has returned true.
        if (bound) {
            unbindService(serviceConnection);
        }
        // Cleared so that the next start command logs in again.
        AnyChatManager.loggedIn = false;
        super.onDestroy();
    }

    @Override
    public void OnAnyChatConnectMessage(boolean bSuccess) {
        Logger.log("anychat连接:" + bSuccess);
    }

    @Override
    public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
        // A non-zero error code leaves both flags as they were, so the next start command retries
        // the whole login.
        if (dwErrorCode == 0) {
            CallManager.selfUserId = dwUserId;
            AnyChatManager.loggedIn = true;
        }
    }

    @Override
    public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
    }

    @Override
    public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
    }

    @Override
    public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
    }

    @Override
    public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
        // After the link closes, the next start command logs in again.
        AnyChatManager.loggedIn = false;
    }

    @Override
    public void OnAnyChatUserInfoUpdate(int dwUserId, int dwType) {
        // Any update rebuilds the whole doorbell list, whichever user changed.
        CallManager.getInstance(this).refreshDevices();
    }

    @Override
    public void OnAnyChatFriendStatus(int dwUserId, int dwStatus) {
        CallManager.getInstance(this).refreshDevices();
    }

    /** 门铃按响：要图片，打开呼叫界面 */
    @Override
    public void OnAnyChatTransBuffer(int dwUserId, byte[] lpBuf, int dwLen) {
        // The buffer is decoded with the platform default charset and must match the ring text
        // exactly.
        if ("action:doorbell".equals(new String(lpBuf, 0, dwLen))) {
            byte[] imageRequest = "action:imageRequest".getBytes();
            // The image request is sent back to the same user. The picture arrives later through
            // OnAnyChatTransFile.
            anyChatSdk.TransBuffer(dwUserId, imageRequest, imageRequest.length);
            Intent intent = new Intent(this, CallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The sender's AnyChat id travels with the intent under the extra key dwUserid.
            intent.putExtra("dwUserid", dwUserId);
            startActivity(intent);
        }
    }

    /** 门铃拍的图片：存到当天的目录，告诉呼叫界面 */
    @Override
    public void OnAnyChatTransFile(int dwUserId, String FileName, String TempFilePath, int dwFileLength, int wParam, int lParam, int dwTaskId) {
        // The folder under the app folder is named after today's date in yyyyMMdd form.
        String toPath = StorageManager.getInstance().getAppFolder() + File.separator + new SimpleDateFormat("yyyyMMdd").format(new Date());
        StorageManager.getInstance().moveFile(TempFilePath, toPath);
        Intent intent = new Intent("action.getfile");
        // The announced path is the dated folder joined with FileName, for receivers of
        // action.getfile.
        intent.putExtra("path", toPath + File.separator + FileName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void OnAnyChatTransBufferEx(int dwUserId, byte[] lpBuf, int dwLen, int wParam, int lParam, int dwTaskId) {
    }

    @Override
    public void OnAnyChatSDKFilterData(byte[] lpBuf, int dwLen) {
    }

    private class KeepAliveStub extends IKeepAlive.Stub {
        /**
         * The body is empty; what keeps the services linked is the binding itself.
         */
        @Override
        public void keepAlive() throws RemoteException {
        }
    }

    private class LocalServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Once connected, the remote binder's keepAlive is called a single time.
                IKeepAlive.Stub.asInterface(service).keepAlive();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.log("-----KeepBackRemoteService被杀重启");
            Intent intent = new Intent(KeepBackLocalService.this, KeepBackRemoteService.class);
            // Flag 1 is the same marker this service's own onStartCommand treats as a start by its
            // peer.
            intent.putExtra("flag", 1);
            startService(intent);
            bound = bindService(intent, serviceConnection, Context.BIND_IMPORTANT) || bound;
        }
    }
}
