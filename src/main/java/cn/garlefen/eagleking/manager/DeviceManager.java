/*
 * A process-wide store for the logged-in account, the current gateway with its devices, groups,
 * scenes and tasks, network state, and the Gwell camera records. Most of the state lives in static
 * fields that other code reads and writes directly. init must run early to give the gateway API a
 * context and to start tracking connectivity. loadGateway and refresh throw away the old gateway's
 * lists before new data arrives, and refresh also re-reads the account's gateways from the server.
 * The instance part stores cameras as Gson JSON in preferences, as one list plus one
 * most-recently-saved camera that getDevice caches in memory.
 */
package cn.garlefen.eagleking.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.garlefen.eagleking.bean.Host;
import cn.garlefen.eagleking.bean.UserBean;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.BitUtils;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.GatewayInfo;
import com.eltezo.zllctl.GroupInfo;
import com.eltezo.zllctl.SenceInfo;
import com.eltezo.zllctl.Serial;
import com.eltezo.zllctl.TaskInfo;

import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.bean.GwellUser;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.StorageManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
    /** 其他设备（音响）页所看的设备 */
    public static String deviceId;

    /** 登录的账号 */
    public static UserBean userInfo;
    public static boolean loggedIn;
    public static boolean needLogin = true;
    public static boolean hasHosts;

    public static boolean inBackground;
    public static boolean networkAvailable;

    public static void init(Context context) {
        // The manager is captured so the receiver below reuses it on every connectivity broadcast.
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        gatewayApi.setmContext(context.getApplicationContext());
        networkAvailable = isConnected(cm);
        // The receiver is registered on the application context and never removed, so
        // networkAvailable keeps tracking connectivity for the life of the process.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                networkAvailable = isConnected(cm);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static boolean isConnected(ConnectivityManager cm) {
        // A null manager or no active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Linear scan by group id. Returns -1 when the group is not in the list.
     */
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
        // The result follows the order of groupDeviceUids. A duplicate uid adds its device twice,
        // and a uid with no matching device is skipped.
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
        // For example, sensordata 0x0032001A gives a temperature of 0x001A = 26 here and a
        // humidity of 0x0032 = 50 below. With no sensor, both return 0, which looks the same as a
        // real zero reading.
        return sensor == null ? 0 : BitUtils.getLowWordValue(sensor.getSensordata());
    }

    /** 湿度：温湿度传感器数据的高字 */
    public static int getHumidity() {
        DeviceInfo sensor = findThSensor();
        return sensor == null ? 0 : BitUtils.getHighWordValue(sensor.getSensordata());
    }

    private static DeviceInfo findThSensor() {
        for (DeviceInfo device : devices) {
            // Only the first device with this device id is used.
            if (device.getDeviceId() == 0x0302) {
                return device;
            }
        }
        return null;
    }

    // Gwell cameras（摄像头列表存在偏好设置里，Gson）
    /** 摄像头（Gwell）账号 */
    public static GwellUser loginUser;
    /** 报警来电界面开着 */
    public static boolean inCall;
    /** 监控界面开着 */
    public static boolean active;
    private static DeviceManager instance;
    private Context context;
    /** 最近保存的摄像头（同一个对象，存到偏好设置里） */
    private GwellDeviceBean device;

    /**
     * Unlike CallManager, each call swaps in the caller's application context, and the instance is
     * created without one.
     */
    public static synchronized DeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    private List<GwellDeviceBean> loadDevices() {
        // If the key is missing, or the stored JSON parses to null, the result is a fresh empty
        // list, so callers can always iterate.
        String json = PrefsHelper.getInstance(context).getString("gwell_devices", null);
        List<GwellDeviceBean> devices = json == null ? null : new Gson().<List<GwellDeviceBean>>fromJson(json,
                new TypeToken<List<GwellDeviceBean>>() {
                }.getType());
        return devices == null ? new ArrayList<GwellDeviceBean>() : devices;
    }

    /** 保存摄像头列表 */
    public void saveDevices(List<GwellDeviceBean> devices) {
        // Replaces the whole stored list with the serialized argument.
        PrefsHelper.getInstance(context).putString("gwell_devices", new Gson().toJson(devices));
    }

    /** 按 id 找摄像头，没有时为 null */
    public GwellDeviceBean getDevice(String userId) {
        // Reads and parses preferences on every call, with nothing cached.
        for (GwellDeviceBean device : loadDevices()) {
            if (device.getUserId().equals(userId)) {
                return device;
            }
        }
        return null;
    }

    /** 换了网关：丢掉上一个网关的数据，随后的查询重新填 */
    public static void loadGateway() {
        // Only the gateway data is cleared. gatewayAccount, gatewayPwd, cloudScenes, areas and
        // linkageList keep their values.
        gatewayInfo = null;
        devices.clear();
        groups.clear();
        gatewayScenes.clear();
        taskInfos.clear();
    }

    /** 网关绑定变了：丢掉网关的数据，从服务器重读账号的网关；当前网关已不在其中时不再登录它 */
    public static void refresh(Context context) {
        // The lists are emptied before the request, so they stay empty until later queries refill
        // them, even if the request fails.
        loadGateway();
        final PrefsHelper prefs = PrefsHelper.getInstance(context);
        Map<String, String> params = new HashMap<>();
        // userInfo must be non-null when refresh is called. It is checked again in the callback
        // because it may have been cleared while the request was running.
        params.put("account", userInfo.getAccount());
        HttpUtil.getInstance(context).post("http://203.0.113.10:8088/FbDevices/GetHosts", params, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (userInfo == null || !"success".equals(JsonParser.getStatus(result))) {
                    return;
                }
                userInfo.setHosts(JsonParser.parseHosts(result));
                // Both flags come from the same test: at least one host came back.
                hasGateway = hasHosts = !userInfo.getHosts().isEmpty();
                for (Host host : userInfo.getHosts()) {
                    // The current gateway is still bound, so its stored credentials are kept.
                    if (host.getName().equals(gatewayAccount)) {
                        return;
                    }
                }
                // Otherwise the credentials become null in memory, while the stored values become
                // empty strings rather than removed keys.
                gatewayAccount = gatewayPwd = null;
                prefs.putString("gateway_account", "");
                prefs.putString("gateway_pwd", "");
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /** 最近保存的摄像头 */
    public GwellDeviceBean getDevice() {
        // Loaded from preferences lazily, the first time it is needed. If nothing is stored, the
        // field stays null and preferences are read again on the next call.
        if (device == null) {
            String json = PrefsHelper.getInstance(context).getString("gwell_device", null);
            device = json == null ? null : new Gson().fromJson(json, GwellDeviceBean.class);
        }
        return device;
    }

    /** 保存一个摄像头（也更新列表里的它）；null 清空全部 */
    public void saveDevice(GwellDeviceBean device) {
        // Passing null to putString removes the key, so a null device erases both the single
        // camera and the whole list.
        this.device = device;
        if (device == null) {
            PrefsHelper.getInstance(context).putString("gwell_device", null);
            PrefsHelper.getInstance(context).putString("gwell_devices", null);
            return;
        }
        PrefsHelper.getInstance(context).putString("gwell_device", new Gson().toJson(device));
        // This only replaces an existing entry with the same userId. A camera that is not yet in
        // the list is not added, and the list is rewritten only when a match is found.
        List<GwellDeviceBean> devices = loadDevices();
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getUserId().equals(device.getUserId())) {
                devices.set(i, device);
                saveDevices(devices);
                break;
            }
        }
    }

    /** 摄像头最新的一张截图，没有时为 null */
    public String getImagePath(String userId) {
        File newest = null;
        File[] days = new File(StorageManager.getInstance().getMediaPath(), userId).listFiles();
        for (int i = 0; days != null && i < days.length; i++) {
            File[] shots = days[i].listFiles();
            for (int j = 0; shots != null && j < shots.length; j++) {
                // The comparison is strict, so when two files share a modification time, the one
                // found first is kept.
                if (newest == null || shots[j].lastModified() > newest.lastModified()) {
                    newest = shots[j];
                }
            }
        }
        return newest == null ? null : newest.getAbsolutePath();
    }
    // 推送（push）
    public static boolean isDebugMode;

    // 场景与联动（scenes）
    /** 场景管理的区域 */
    public static List<cn.garlefen.eagleking.bean.AreaBean> areas = new ArrayList<>();
    /** 云端保存的联动 */
    public static List<com.eltezo.zllctl.TaskDeviceDetails> linkageList = new ArrayList<>();
}
