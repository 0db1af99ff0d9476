package cn.garlefen.eagleking.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.garlefen.eagleking.bean.UserBean;
import cn.garlefen.eagleking.util.BitUtils;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.GatewayInfo;
import com.eltezo.zllctl.GroupInfo;
import com.eltezo.zllctl.SenceInfo;
import com.eltezo.zllctl.Serial;
import com.eltezo.zllctl.TaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局状态：登录的账号、网关及其设备。每个值只有一个名字。
 */
public class DeviceManager {
    /** 网关 */
    public static Serial gatewayApi = new Serial();
    public static GatewayInfo gatewayInfo;
    public static String gatewayAccount;
    public static String gatewayPwd;
    public static boolean hasGateway;
    public static boolean isLocalGateway;

    /** 网关里的设备、区域、场景、任务（由网关的广播填） */
    public static List<DeviceInfo> devices = new ArrayList<>();
    public static List<GroupInfo> groups = new ArrayList<>();
    public static List<SenceInfo> gatewayScenes = new ArrayList<>();
    public static List<TaskInfo> taskInfos = new ArrayList<>();
    /** 云端保存的场景 */
    public static List<SenceInfo> cloudScenes = new ArrayList<>();
    /** 最近一次查到的区域成员 */
    public static int[] groupDeviceUids = new int[0];
    /** 正在等新设备入网 */
    public static boolean isAddingDevice;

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

    public static int findGroupIndex(short groupId) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getGroupId() == groupId) {
                return i;
            }
        }
        return -1;
    }

    /** groupDeviceUids 里的设备 */
    public static List<DeviceInfo> getGroupDevices() {
        List<DeviceInfo> list = new ArrayList<>();
        for (int uid : groupDeviceUids) {
            for (DeviceInfo device : devices) {
                if (device.getUId() == uid) {
                    list.add(device);
                }
            }
        }
        return list;
    }

    /** 温度：温湿度传感器数据的低字 */
    public static int getTemperature() {
        DeviceInfo sensor = findThSensor();
        return sensor == null ? 0 : BitUtils.getLowWordValue(sensor.getSensordata());
    }

    /** 湿度：温湿度传感器数据的高字 */
    public static int getHumidity() {
        DeviceInfo sensor = findThSensor();
        return sensor == null ? 0 : BitUtils.getHighWordValue(sensor.getSensordata());
    }

    private static DeviceInfo findThSensor() {
        for (DeviceInfo device : devices) {
            if (device.getDeviceId() == 0x0302) {
                return device;
            }
        }
        return null;
    }

    /** 换了网关：丢掉上一个网关的数据，随后的查询重新填 */
    public static void loadGateway() {
        gatewayInfo = null;
        devices.clear();
        groups.clear();
        gatewayScenes.clear();
        taskInfos.clear();
    }

    /** 网关绑定变了 */
    public static void refresh(Context context) {
        loadGateway();
    }
}
