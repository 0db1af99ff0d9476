package cn.garlefen.eagleking.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.garlefen.eagleking.bean.UserBean;

import com.eltezo.zllctl.GatewayInfo;
import com.eltezo.zllctl.Serial;

/**
 * 全局状态：登录的账号、网关及其设备。每个值只有一个名字。
 */
public class DeviceManager {
    /** 网关 */
    public static Serial gatewayApi = new Serial();
    public static GatewayInfo gatewayInfo;
    public static String gatewayAccount;
    public static String gatewayPwd;

    /** 登录的账号 */
    public static UserBean userInfo;
    public static boolean loggedIn;
    public static boolean needLogin = true;
    public static boolean hasHosts;

    public static boolean inBackground;
    public static boolean networkAvailable;

    public static void init(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        gatewayApi.setmContext(context.getApplicationContext());
        networkAvailable = isConnected(cm);
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                networkAvailable = isConnected(cm);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static boolean isConnected(ConnectivityManager cm) {
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // 推送（push）
    public static boolean isDebugMode;
}
