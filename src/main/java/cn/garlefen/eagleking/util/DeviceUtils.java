/*
 * Classifies gateway devices and scene devices by numeric device id, zone type and profile id, and
 * builds filtered lists and lookups over the shared static caches DeviceManager.devices and
 * DeviceManager.gatewayScenes. Rename and delete call the gateway API on a new thread, then post
 * back to a static handler. There the cache is updated, the optional callback runs, and a local
 * action.updateAdapter broadcast tells listeners to refresh. Because the predicates test
 * overlapping codes, one device can fall into more than one category. The lookup methods return
 * null when nothing matches rather than throwing.
 */
package cn.garlefen.eagleking.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import cn.garlefen.eagleking.manager.DeviceManager;
import app.log.Logger;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.SenceDetail;
import com.eltezo.zllctl.SenceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备工具类
 */
public class DeviceUtils {
    public interface OperationCallback {
        public void onSuccess();

        public void onFailure();
    }

    /**
     * Created when the class loads, so it posts to the looper of the thread that first touches
     * DeviceUtils. That thread must have a looper, normally the main thread, or rename and delete
     * results never reach the cache and callbacks.
     */
    private static Handler handler = new Handler();

    /**
     * 是否是区域设备
     */
    public static boolean isZoneDevice(DeviceInfo deviceInfo) {
        boolean isZoneDevice = false;
        short deviceId = deviceInfo.getDeviceId();
        short zoneType = deviceInfo.getZoneType();
        // Device id 770 qualifies alone and 1026 only with zone type 21; every other case tests
        // the zone type alone. (short) 0x8000 equals -32768, so it is a different case from
        // -32767.
        isZoneDevice = (deviceId == 770) || (deviceId == 1026 && zoneType == 21) || (zoneType == -32767) || (zoneType == 42) || (zoneType == 43) || (zoneType == 40) || (zoneType == (short) 0x8000) || (zoneType == 44) || (zoneType == 277) || (zoneType == 13);
        return isZoneDevice;
    }

    /**
     * 判断是否是特殊设备
     */
    public static boolean isSpecialDevice(DeviceInfo deviceInfo) {
        return deviceInfo.getDeviceId() == 353 || deviceInfo.getDeviceId() == 2048 || deviceInfo.getDeviceId() == 2064;
    }

    /**
     * 判断是否是情景传感器
     */
    public static boolean isSceneSensorDevice(SenceDetail.SenceDevice device) {
        // Matches the same id set as isSensorDevice, but for a scene device entry.
        short deviceId = device.getDeviceId();
        return deviceId == 256 || deviceId == 257 || deviceId == 512 || deviceId == 258 || deviceId == 272 || deviceId == 544 || deviceId == 528;
    }

    /**
     * 判断是否是情景开关设备
     */
    public static boolean isSceneSwitchDevice(SenceDetail.SenceDevice senceDevice) {
        boolean isSwitch = false;
        short deviceId = senceDevice.getDeviceId();
        short profileId = 0;
        // A scene device carries no profile id, so it is looked up from the cached device with the
        // same uid. With no match, profileId stays 0 and id 512 is then not a switch.
        for (int i = 0; i < DeviceManager.devices.size(); i++) {
            if (DeviceManager.devices.get(i).getUId() == senceDevice.getuId()) {
                profileId = DeviceManager.devices.get(i).getProfileId();
                break;
            }
        }
        isSwitch = (deviceId == 0) || (deviceId == 2) || (deviceId == 4) || (deviceId == 81) || (deviceId == 9) || (deviceId == 514) || (deviceId == 512 && profileId == 260);
        return isSwitch;
    }

    /**
     * 是否是开关设备
     */
    public static boolean isSwitchDevice(DeviceInfo deviceInfo) {
        short deviceId = deviceInfo.getDeviceId();
        short profileId = deviceInfo.getProfileId();
        // Id 512 is also in the sensor set, so a device with id 512 and profile 260 counts as both
        // a switch and a sensor and appears in both type lists.
        return (deviceId == 0) || (deviceId == 2) || (deviceId == 4) || (deviceId == 81) || (deviceId == 9) || (deviceId == 514) || (deviceId == 512 && profileId == 260);
    }

    /**
     * 是否是传感器设备
     */
    public static boolean isSensorDevice(DeviceInfo deviceInfo) {
        short deviceId = deviceInfo.getDeviceId();
        return deviceId == 256 || deviceId == 257 || deviceId == 512 || deviceId == 258 || deviceId == 272 || deviceId == 544 || deviceId == 528;
    }

    /**
     * 根据设备类型获取设备列表
     */
    public static List<DeviceInfo> getDevicesByType(int type) {
        List<DeviceInfo> devices = null;
        // Types 1 to 4 pick the switch, sensor, zone and special lists, each a fresh list; any
        // other type returns null.
        switch (type) {
            case 1:
                devices = getSwitchDevices();
                break;
            case 2:
                devices = getSensorDevices();
                break;
            case 3:
                devices = getZoneDevices();
                break;
            case 4:
                devices = getSpecialDevices();
                break;
        }
        return devices;
    }


    /**
     * 获取所有不包括以uIds中的uid的场景 设备
     */
    public static List<SenceDetail.SenceDevice> getSceneDevicesExcluding(int[] uIds) {
        List<DeviceInfo> deviceInfos = new ArrayList<>();
        List<SenceDetail.SenceDevice> senceDevices = new ArrayList<>();
        int size = uIds.length;
        int allDevices = DeviceManager.devices.size();
        // Works on a copy of the cache, so the removals below do not touch DeviceManager.devices.
        deviceInfos.addAll(DeviceManager.devices);
        for (int i : uIds) {
            for (int j = 0; j < allDevices; j++) {
                int uid = DeviceManager.devices.get(j).getUId();
                if (i == uid) {
                    deviceInfos.remove(DeviceManager.devices.get(j));
                }
            }
        }
        // For example, uIds {5} with cached uids 5, 6 and 7, where 7 is a zone device, yields one
        // scene device for uid 6. An empty uIds array keeps every non-zone device.
        int length = deviceInfos.size();
        for (int i = 0; i < length; i++) {
            SenceDetail.SenceDevice senceDevice = new SenceDetail.SenceDevice();
            DeviceInfo info = deviceInfos.get(i);
            if (!isZoneDevice(info)) {
                senceDevice.setDeviceId(info.getDeviceId());
                senceDevice.setuId(info.getUId());
                // The zone type is narrowed to a byte, so only its low eight bits are kept.
                senceDevice.setIRID((byte) info.getZoneType());
                senceDevice.setName(info.getDeviceName());
                senceDevices.add(senceDevice);
            }
        }
        return senceDevices;
    }

    /**
     * Returns the first cached gateway scene with the given id, or null.
     */
    public static SenceInfo getSceneById(short id) {
        SenceInfo senceInfo = null;
        for (int i = 0; i < DeviceManager.gatewayScenes.size(); i++) {
            if (DeviceManager.gatewayScenes.get(i).getSenceId() == id) {
                senceInfo = DeviceManager.gatewayScenes.get(i);
                break;
            }
        }
        return senceInfo;
    }

    /**
     * 根据uid获取device
     */
    public static DeviceInfo getDeviceByUId(int uId) {
        DeviceInfo deviceInfo = null;
        // Logs the requested uid and every uid scanned up to the match, at debug level.
        Logger.debug("-----------id" + uId);
        for (int i = 0; i < DeviceManager.devices.size(); i++) {
            Logger.debug("-----------uid" + DeviceManager.devices.get(i).getUId());
            if (DeviceManager.devices.get(i).getUId() == uId) {
                deviceInfo = DeviceManager.devices.get(i);
                break;
            }
        }
        return deviceInfo;
    }

    /**
     * The gateway call runs off the calling thread. Its result is handed to the static handler, so
     * the cache, the callback and the broadcast are all touched on the handler's thread.
     */
    public static void renameDevice(final Context context, final DeviceInfo info, final String name, final OperationCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The name is sent as bytes in the platform default charset; a positive result
                // counts as success.
                final int result = DeviceManager.gatewayApi.ChangeDeviceName(info, name.getBytes());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result > 0) {
                            for (int i = 0; i < DeviceManager.devices.size(); i++) {
                                if (DeviceManager.devices.get(i).getUId() == info.getUId()) {
                                    // Every cached entry with this uid is renamed, not only the
                                    // first.
                                    DeviceManager.devices.get(i).setDeviceName(name);
                                }
                            }
                            // The callback runs before the refresh broadcast is sent.
                            if (callback != null)
                                callback.onSuccess();
                            Intent intent = new Intent("action.updateAdapter");
                            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
                        } else {
                            if (callback != null)
                                callback.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    public static void deleteDevice(final Context context, final DeviceInfo info, final OperationCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike rename, a result of zero also counts as success here.
                final int result = DeviceManager.gatewayApi.deleteDevice(info);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result >= 0) {
                            for (int i = 0; i < DeviceManager.devices.size(); i++) {
                                if (DeviceManager.devices.get(i).getUId() == info.getUId()) {
                                    // Only the local cache is edited; the caller's DeviceInfo
                                    // object is left as it was.
                                    DeviceManager.devices.remove(i);
                                }
                            }
                            if (callback != null)
                                callback.onSuccess();
                            Intent intent = new Intent("action.updateAdapter");
                            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
                        } else {
                            if (callback != null)
                                callback.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 获取区域设备
     */

    private static List<DeviceInfo> getZoneDevices() {
        // Each of these list builders scans the cache in order and returns a new list, which is
        // empty when nothing matches.
        List<DeviceInfo> datas = new ArrayList<>();
        for (int i = 0; i < DeviceManager.devices.size(); i++) {
            if (DeviceUtils.isZoneDevice(DeviceManager.devices.get(i))) {
                datas.add(DeviceManager.devices.get(i));
            }
        }
        return datas;
    }

    /**
     * 获取特殊设备
     */
    private static List<DeviceInfo> getSpecialDevices() {
        List<DeviceInfo> datas = new ArrayList<>();
        for (int i = 0; i < DeviceManager.devices.size(); i++) {
            if (DeviceUtils.isSpecialDevice(DeviceManager.devices.get(i))) {
                datas.add(DeviceManager.devices.get(i));
            }
        }
        return datas;
    }

    /**
     * 获取传感器设备
     */
    private static List<DeviceInfo> getSensorDevices() {
        List<DeviceInfo> datas = new ArrayList<>();
        for (int i = 0; i < DeviceManager.devices.size(); i++) {
            if (DeviceUtils.isSensorDevice(DeviceManager.devices.get(i))) {
                datas.add(DeviceManager.devices.get(i));
            }
        }
        return datas;
    }

    /**
     * 获取开关设备
     */
    public static List<DeviceInfo> getSwitchDevices() {
        List<DeviceInfo> datas = new ArrayList<>();
        for (int i = 0; i < DeviceManager.devices.size(); i++) {
            if (DeviceUtils.isSwitchDevice(DeviceManager.devices.get(i))) {
                datas.add(DeviceManager.devices.get(i));
            }
        }
        return datas;
    }

    // 场景与联动（scenes）
    /** uid 对应设备的名字，没有这个设备时为 null */
    public static String getDeviceName(int uId) {
        // Returns null both for an unknown uid and for a known device whose name is null.
        DeviceInfo info = getDeviceByUId(uId);
        return info == null ? null : info.getDeviceName();
    }

    // 语音控制（AudioControlActivity/Fragment）：红外转发器上的遥控器
    /** 各转发器上 type 类的遥控器（1 空调，2 电视，3 机顶盒） */
    public static List<cn.garlefen.eagleking.bean.NIRDevice> getNirDevicesByType(cn.garlefen.eagleking.bean.AudioNIR audioNir, int type) {
        List<cn.garlefen.eagleking.bean.NIRDevice> datas = new ArrayList<>();
        for (cn.garlefen.eagleking.bean.AudioNIR.NIR nir : audioNir.getGroups()) {
            // The null check in the loop condition skips groups without a device list. Results
            // keep group order, then list order.
            for (int i = 0; nir.getNirDevices() != null && i < nir.getNirDevices().size(); i++) {
                if (nir.getNirDevices().get(i).getType() == type) {
                    datas.add(nir.getNirDevices().get(i));
                }
            }
        }
        return datas;
    }

    /** 遥控器所在的转发器，找不到时为 null */
    public static DeviceInfo getDeviceByNirId(cn.garlefen.eagleking.bean.AudioNIR audioNir, long nirId) {
        for (cn.garlefen.eagleking.bean.AudioNIR.NIR nir : audioNir.getGroups()) {
            for (int i = 0; nir.getNirDevices() != null && i < nir.getNirDevices().size(); i++) {
                if (nir.getNirDevices().get(i).getId() == nirId) {
                    // The first remote with this id wins, and its group's uid is resolved against
                    // the cache. The result is therefore also null when that group's device is not
                    // cached.
                    return getDeviceByUId(nir.getUid());
                }
            }
        }
        return null;
    }
}
