/*
 * Stand-in for the ZigBee gateway and its native SDK (com.eltezo.zllctl, not served; the gateway
 * is a device). It keeps one gateway in memory (devices of each kind, areas, scenes with their
 * members, tasks) and answers the calls the app makes: int codes at once (>0 success, <=0 failure,
 * -1 when not connected), and the replies that the real SDK sends as broadcasts through the
 * Context given to setmContext, posted on the main looper.
 * Its login is set by the system property eagleking.gateway (account:password, default
 * "gateway:123456"). Tests can unplug it (setReachable), let a device join (join) and raise a
 * sensor report (report).
 */
package com.eltezo.zllctl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Serial {
    private static final String CALLBACK = "com.feibi.callback";

    private Context mContext;
    private final GatewayInfo info = new GatewayInfo();
    private boolean reachable = true;
    private boolean connected;
    private final List<DeviceInfo> devices = new ArrayList<>();
    private final List<GroupInfo> groups = new ArrayList<>();
    private final Map<Short, List<Integer>> groupMembers = new LinkedHashMap<>();
    private final List<SenceInfo> scenes = new ArrayList<>();
    private final Map<Short, List<SenceDetail.SenceDevice>> sceneMembers = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<Integer, Integer> sceneBindings = new LinkedHashMap<>();
    private int nextUid = 0x1001;
    private short nextId = 1;

    private static class Task {
        TaskInfo info;
        TaskDeviceAction deviceAction;
        TaskTimerAction timerAction;
        short sceneId;
    }

    public Serial() {
        String[] login = System.getProperty("eagleking.gateway", "gateway:123456").split(":", 2);
        info.uname = login[0];
        info.passwd = login[1];
        info.snid = "ZB" + Integer.toHexString(login[0].hashCode() & 0xffffff).toUpperCase();
        info.ver = "1.0";
        // 出厂的设备：开关、窗帘、两盏灯、温湿度、门磁、烟雾、红外转发器
        add((short) 0x0002, (short) 0x0104, (short) 0, "开关", 0);
        add((short) 0x0202, (short) 0x0104, (short) 0, "窗帘", 0);
        add((short) 0x0102, (short) 0xC05E, (short) 0, "彩灯", 0);
        add((short) 0x0100, (short) 0xC05E, (short) 0, "白光灯", 0);
        add((short) 0x0302, (short) 0x0104, (short) 0, "温湿度", (60 << 16) | 26);
        add((short) 0x0402, (short) 0x0104, (short) 21, "门磁", 0);
        add((short) 0x0402, (short) 0x0104, (short) 40, "烟雾", 0);
        add((short) 0x0161, (short) 0x0104, (short) 0, "红外转发器", 0);
        // 出厂的场景
        int lamp = devices.get(2).getUId();
        int onOff = devices.get(0).getUId();
        newScene("回家").add(new SenceDetail.SenceDevice(lamp, (short) 0x0102, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
        newScene("离家").add(new SenceDetail.SenceDevice(onOff, (short) 0x0002, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
        newScene("起床");
        newScene("睡觉");
    }

    private DeviceInfo add(short deviceId, short profileId, short zoneType, String name, int data) {
        DeviceInfo d = new DeviceInfo();
        d.setUId(nextUid++);
        d.setDeviceId(deviceId);
        d.setProfileId(profileId);
        d.setZoneType(zoneType);
        d.setDeviceName(name);
        d.setDeviceStatus((byte) 1);
        d.setDeviceSnid(String.format("00124B%010X", d.getUId()));
        d.setSensordata(data);
        devices.add(d);
        return d;
    }

    private List<SenceDetail.SenceDevice> newScene(String name) {
        SenceInfo s = new SenceInfo();
        s.setSenceId(nextId++);
        s.setSenceName(name);
        s.setSenceIconPath("");
        List<SenceDetail.SenceDevice> members = new ArrayList<>();
        scenes.add(s);
        sceneMembers.put(s.getSenceId(), members);
        return members;
    }

    public void setmContext(Context context) {
        mContext = context;
    }

    /** 测试用：拔掉/插上网关 */
    public synchronized void setReachable(boolean reachable) {
        this.reachable = reachable;
        if (!reachable) {
            connected = false;
        }
    }

    /** 测试用：一个新设备入网，网关像真的一样上报它 */
    public synchronized DeviceInfo join(short deviceId, short zoneType, String name) {
        DeviceInfo d = add(deviceId, (short) 0x0104, zoneType, name, 0);
        if (connected) {
            send(callback(Contants.ACTION_TYPE_NEW_DEVICE).putExtra("dinfo", copy(d)));
        }
        return copy(d);
    }

    /** 测试用：传感器上报一次数据 */
    public synchronized void report(int uid, int sensordata) {
        DeviceInfo d = find(uid);
        if (d == null || !connected) {
            return;
        }
        d.setSensordata(sensordata);
        send(new Intent(Contants.ACTION_ARRIVE_REPORT).putExtra("updateData",
                new DeviceInfo(uid, sensordata, (short) (d.getDeviceId() == 0x0302 ? 0x0402 : 0x0500), (short) 0)));
    }

    /** 测试用：网关里这台设备现在的样子（没有为 null） */
    public synchronized DeviceInfo device(int uid) {
        return copy(find(uid));
    }

    /** 测试用：网关里的区域（没有为 null）及其成员 */
    public synchronized GroupInfo group(String name) {
        return copy(findGroup(name));
    }

    public synchronized List<Integer> groupMembers(String name) {
        GroupInfo g = findGroup(name);
        return g == null ? null : new ArrayList<>(groupMembers.get(g.getGroupId()));
    }

    /** 测试用：网关里的场景名 */
    public synchronized List<String> sceneNames() {
        List<String> names = new ArrayList<>();
        for (SenceInfo s : scenes) {
            names.add(s.getSenceName());
        }
        return names;
    }

    // ---------------------------------------------------------------- 连接

    /** 远程登录网关：>0 成功，-2 账号或密码错误，-3 超时 */
    public synchronized int connectRemoteZll(String account, String password) {
        if (!reachable) {
            return -3;
        }
        connected = info.uname.equals(account) && info.passwd.equals(password);
        return connected ? 1 : -2;
    }

    /** 局域网登录网关 */
    public synchronized int connectLocalZll(String account, String password) {
        return connectRemoteZll(account, password);
    }

    /** 局域网搜索网关：找到的个数，-3 超时 */
    public synchronized int connectLANZll() {
        return reachable ? 1 : -3;
    }

    public String[] getGatewayIps(int n) {
        return n > 0 ? new String[]{"127.0.0.1"} : new String[0];
    }

    public String[] getBoxSnids(int n) {
        return n > 0 ? new String[]{info.snid} : new String[0];
    }

    public synchronized void getGateWayInfo() {
        if (!connected) {
            return;
        }
        info.DevSum = devices.size();
        info.GroupSum = groups.size();
        info.SceneSum = scenes.size();
        info.TaskSum = tasks.size();
        int timers = 0;
        for (Task t : tasks) {
            if (t.timerAction != null) {
                timers++;
            }
        }
        info.TimerSum = timers;
        send(callback(Contants.ACTION_TYPE_GET_GATEWAYINFO).putExtra("gatewayInfo", copy(info)));
    }

    // ---------------------------------------------------------------- 设备

    public synchronized void getDevices() {
        if (!connected) {
            return;
        }
        for (DeviceInfo d : devices) {
            send(callback(Contants.ACTION_TYPE_NEW_DEVICE).putExtra("dinfo", copy(d)));
        }
    }

    /** 开关设备：0 关，1 开，2 停（窗帘） */
    public synchronized int setDeviceState(DeviceInfo device, int state) {
        DeviceInfo d = device == null ? null : find(device.getUId());
        if (d == null || !connected) {
            return -1;
        }
        setState(d, state);
        return 1;
    }

    private void setState(DeviceInfo d, int state) {
        d.setDeviceState((byte) state);
        send(callback(Contants.ACTION_TYPE_DEVICE_STATE).putExtra("uid", d.getUId()).putExtra("state", state));
    }

    private final Map<Integer, int[]> light = new LinkedHashMap<>();

    /** 灯的亮度、色温、色调和饱和度 */
    private int[] light(int uid) {
        int[] l = light.get(uid);
        if (l == null) {
            l = new int[]{255, 128, 0, 0};
            light.put(uid, l);
        }
        return l;
    }

    public synchronized int setDeviceLevel(DeviceInfo device, byte level) {
        if (device == null || find(device.getUId()) == null || !connected) {
            return -1;
        }
        light(device.getUId())[0] = level & 0xff;
        return 1;
    }

    public synchronized int SetColorTemperature(DeviceInfo device, int temperature) {
        if (device == null || find(device.getUId()) == null || !connected) {
            return -1;
        }
        light(device.getUId())[1] = temperature & 0xff;
        return 1;
    }

    public synchronized int setDeviceHueSat(DeviceInfo device, byte hue, byte sat) {
        if (device == null || find(device.getUId()) == null || !connected) {
            return -1;
        }
        int[] l = light(device.getUId());
        l[2] = hue & 0xff;
        l[3] = sat & 0xff;
        return 1;
    }

    /** 测试用：灯现在的亮度、色温、色调、饱和度 */
    public synchronized int[] getLight(int uid) {
        return light(uid).clone();
    }

    public synchronized void getDeviceLevel(DeviceInfo device) {
        if (device == null || find(device.getUId()) == null || !connected) {
            return;
        }
        send(callback(Contants.ACTION_TYPE_GET_DEVICE_LEVEL).putExtra("level", light(device.getUId())[0])
                .putExtra("uid", device.getUId()));
    }

    public synchronized int ChangeDeviceName(DeviceInfo device, byte[] name) {
        DeviceInfo d = device == null ? null : find(device.getUId());
        if (d == null || !connected || name == null || name.length == 0) {
            return -1;
        }
        d.setDeviceName(new String(name));
        return 1;
    }

    public synchronized int deleteDevice(DeviceInfo device) {
        DeviceInfo d = device == null ? null : find(device.getUId());
        if (d == null || !connected) {
            return -1;
        }
        devices.remove(d);
        for (List<Integer> members : groupMembers.values()) {
            members.remove(Integer.valueOf(d.getUId()));
        }
        for (List<SenceDetail.SenceDevice> members : sceneMembers.values()) {
            removeMember(members, d.getUId());
        }
        return 1;
    }

    // ---------------------------------------------------------------- 区域

    public synchronized void getGroups() {
        if (!connected) {
            return;
        }
        for (GroupInfo g : groups) {
            send(callback(Contants.ACTION_TYPE_NEW_GROUP).putExtra("ginfo", copy(g)));
        }
    }

    public synchronized int addGroup(String name) {
        if (!connected || name == null || findGroup(name) != null) {
            return -1;
        }
        GroupInfo g = new GroupInfo(nextId++, name, 0);
        groups.add(g);
        groupMembers.put(g.getGroupId(), new ArrayList<Integer>());
        return 1;
    }

    public synchronized int deleteGroup(String name) {
        GroupInfo g = findGroup(name);
        if (!connected || g == null) {
            return -1;
        }
        groups.remove(g);
        groupMembers.remove(g.getGroupId());
        return 1;
    }

    /** 区域开关：区域里的设备一起开或关 */
    public synchronized int setGroupState(short groupId, byte state) {
        List<Integer> members = groupMembers.get(groupId);
        if (!connected || members == null) {
            return -1;
        }
        for (GroupInfo g : groups) {
            if (g.getGroupId() == groupId) {
                g.setGroupState(state);
            }
        }
        for (int uid : members) {
            setState(find(uid), state);
        }
        return 1;
    }

    public synchronized int addDeviceToGroup(DeviceInfo device, GroupInfo group) {
        List<Integer> members = group == null ? null : groupMembers.get(group.getGroupId());
        if (!connected || members == null || device == null || find(device.getUId()) == null) {
            return -1;
        }
        if (!members.contains(device.getUId())) {
            members.add(device.getUId());
        }
        return 1;
    }

    public synchronized int deleteDeviceFromGroup(DeviceInfo device, GroupInfo group) {
        List<Integer> members = group == null ? null : groupMembers.get(group.getGroupId());
        if (!connected || members == null || device == null || !members.remove(Integer.valueOf(device.getUId()))) {
            return -1;
        }
        return 1;
    }

    public synchronized void getGroupMember(short groupId, DeviceInfo device) {
        List<Integer> members = groupMembers.get(groupId);
        if (!connected || members == null) {
            return;
        }
        int[] uids = new int[members.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = members.get(i);
        }
        send(callback(Contants.ACTION_TYPE_GROUP_MEMBER).putExtra("groupid", groupId).putExtra("deviceUid", uids));
    }

    // ---------------------------------------------------------------- 场景

    public synchronized void getSences() {
        if (!connected) {
            return;
        }
        for (SenceInfo s : scenes) {
            s.setDeviceNum((byte) sceneMembers.get(s.getSenceId()).size());
            send(callback(Contants.ACTION_TYPE_NEW_SCENE).putExtra("senceInfo", copy(s)));
        }
    }

    /** 执行场景：每个成员设成场景里的状态 */
    public synchronized int setSence(short sceneId) {
        List<SenceDetail.SenceDevice> members = sceneMembers.get(sceneId);
        if (!connected || members == null) {
            return -1;
        }
        for (SenceDetail.SenceDevice m : members) {
            DeviceInfo d = find(m.getuId());
            if (d != null) {
                setState(d, m.getData1());
            }
        }
        return 1;
    }

    /** 场景加一个成员：没有这个场景就新建，已有同一设备就替换 */
    public synchronized int addDeviceToSence(String name, int uid, short deviceId, byte data1, byte data2, byte data3,
                                             byte data4, byte IRID, byte delay) {
        if (!connected || name == null || find(uid) == null) {
            return -1;
        }
        SenceInfo s = findScene(name);
        List<SenceDetail.SenceDevice> members = s == null ? newScene(name) : sceneMembers.get(s.getSenceId());
        removeMember(members, uid);
        members.add(new SenceDetail.SenceDevice(uid, deviceId, data1, data2, data3, data4, IRID, delay));
        return 1;
    }

    public synchronized int deleteSence(String name) {
        SenceInfo s = findScene(name);
        if (!connected || s == null) {
            return -1;
        }
        scenes.remove(s);
        sceneMembers.remove(s.getSenceId());
        return 1;
    }

    public synchronized int deleteSenceMember(String name, int uid, short sceneId) {
        SenceInfo s = findScene(name);
        if (!connected || s == null || !removeMember(sceneMembers.get(s.getSenceId()), uid)) {
            return -1;
        }
        return 1;
    }

    public synchronized int ChangeSceneName(short sceneId, String name) {
        if (!connected || name == null || findScene(name) != null) {
            return -1;
        }
        for (SenceInfo s : scenes) {
            if (s.getSenceId() == sceneId) {
                s.setSenceName(name);
                return 1;
            }
        }
        return -1;
    }

    public synchronized void getSenceDetails(short sceneId, String name) {
        List<SenceDetail.SenceDevice> members = sceneMembers.get(sceneId);
        if (!connected || members == null) {
            return;
        }
        int n = members.size();
        int[] uid = new int[n];
        short[] deviceId = new short[n];
        byte[] d1 = new byte[n], d2 = new byte[n], d3 = new byte[n], d4 = new byte[n], ir = new byte[n], delay = new byte[n];
        for (int i = 0; i < n; i++) {
            SenceDetail.SenceDevice m = members.get(i);
            uid[i] = m.getuId();
            deviceId[i] = m.getDeviceId();
            d1[i] = m.getData1();
            d2[i] = m.getData2();
            d3[i] = m.getData3();
            d4[i] = m.getData4();
            ir[i] = m.getIRID();
            delay[i] = m.getDelaytime();
        }
        send(new Intent(Contants.ACTION_SCENE_DETAIL).putExtra("senceDetail",
                new SenceDetail(sceneId, n, uid, deviceId, d1, d2, d3, d4, ir, delay)));
    }

    /** 情景开关的按键绑定到场景 */
    public synchronized int ModifySceneSwitchZCL(DeviceInfo device, byte command, byte sceneId) {
        if (!connected || device == null || find(device.getUId()) == null || !sceneMembers.containsKey((short) sceneId)) {
            return -1;
        }
        sceneBindings.put(device.getUId(), (int) sceneId);
        return 1;
    }

    public synchronized void getBindInfo() {
        if (!connected) {
            return;
        }
        for (Map.Entry<Integer, Integer> b : sceneBindings.entrySet()) {
            send(callback("cn.garlefen.eagleking.type.bindScene").putExtra("uid", (int) b.getKey())
                    .putExtra("sceneId", (int) b.getValue()));
        }
    }

    // ---------------------------------------------------------------- 任务（联动）

    public synchronized void getTasks() {
        if (!connected) {
            return;
        }
        for (Task t : tasks) {
            send(callback(Contants.ACTION_TYPE_NEW_TASK).putExtra("taskInfo", copy(t.info)));
        }
    }

    public synchronized void getTaskInfo(String name) {
        Task t = findTask(name);
        if (!connected || t == null) {
            return;
        }
        Intent intent = new Intent(Contants.ACTION_NEW_TASK).putExtra("taskName", name).putExtra("sceneId", t.sceneId);
        if (t.timerAction != null) {
            intent.putExtra("Type", Contants.ACTION_TYPE_TASK_TIME).putExtra("taskTimerAction", copy(t.timerAction));
        } else {
            intent.putExtra("Type", Contants.ACTION_TYPE_TASK_LINKAGE).putExtra("taskDeviceAction", copy(t.deviceAction));
        }
        send(intent);
    }

    public synchronized int addDeviceTask(String name, TaskDeviceAction action, short sceneId, byte isAlarm, int enable) {
        return addTask(name, action, null, sceneId);
    }

    public synchronized int addTimerTask(String name, TaskTimerAction action, short sceneId, int enable) {
        return addTask(name, null, action, sceneId);
    }

    private int addTask(String name, TaskDeviceAction deviceAction, TaskTimerAction timerAction, short sceneId) {
        if (!connected || name == null || findTask(name) != null || (deviceAction == null && timerAction == null)
                || !sceneMembers.containsKey(sceneId)) {
            return -1;
        }
        Task t = new Task();
        t.info = new TaskInfo(nextId++, name, (byte) (timerAction != null ? 1 : 3));
        t.deviceAction = copy(deviceAction);
        t.timerAction = copy(timerAction);
        t.sceneId = sceneId;
        tasks.add(t);
        return 1;
    }

    public synchronized int deleteTask(String name) {
        Task t = findTask(name);
        if (!connected || t == null) {
            return -1;
        }
        tasks.remove(t);
        return 1;
    }

    // ---------------------------------------------------------------- 内部

    private DeviceInfo find(int uid) {
        for (DeviceInfo d : devices) {
            if (d.getUId() == uid) {
                return d;
            }
        }
        return null;
    }

    private GroupInfo findGroup(String name) {
        for (GroupInfo g : groups) {
            if (g.getGroupName().equals(name)) {
                return g;
            }
        }
        return null;
    }

    private SenceInfo findScene(String name) {
        for (SenceInfo s : scenes) {
            if (s.getSenceName().equals(name)) {
                return s;
            }
        }
        return null;
    }

    private Task findTask(String name) {
        for (Task t : tasks) {
            if (t.info.getTaskName().equals(name)) {
                return t;
            }
        }
        return null;
    }

    private static boolean removeMember(List<SenceDetail.SenceDevice> members, int uid) {
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getuId() == uid) {
                members.remove(i);
                return true;
            }
        }
        return false;
    }

    private static Intent callback(String type) {
        return new Intent(CALLBACK).putExtra("Type", type);
    }

    /** 应答像 SDK 一样在主线程上广播出去 */
    private void send(final Intent intent) {
        final Context context = mContext;
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }

    /** 广播出去的是副本，和跨进程收到的一样 */
    @SuppressWarnings("unchecked")
    private static <T extends Serializable> T copy(T value) {
        if (value == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // IR
    /** 网关收到的红外发送（Transmit 的数据，按先后） */
    public final java.util.List<byte[]> irSent = new java.util.ArrayList<>();
    private int irStudyCount;

    /** 红外学习：像网关一样，稍后把学到的 112 字节分两帧（64 + 48）广播出去 */
    public void IRStudy(DeviceInfo deviceInfo) {
        final byte[] raw = new byte[112];
        int n = ++irStudyCount;
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) (0x30 + n + i);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                irStudyData(64, java.util.Arrays.copyOfRange(raw, 0, 64));
                irStudyData(48, java.util.Arrays.copyOfRange(raw, 64, 112));
            }
        }, 1000);
    }

    private void irStudyData(int curLength, byte[] data) {
        mContext.sendBroadcast(new Intent(Contants.ACTION_IR_STUDY_DATA_RSP)
                .putExtra("KeyIRcurlength", curLength).putExtra("KeyIRdata", data));
    }

    /** 学到的原始数据 → 可发送的红外码（码头 0x01 + 原始数据） */
    public byte[] IRlearndatainout(byte[] learned) {
        byte[] code = new byte[learned.length + 1];
        code[0] = 0x01;
        System.arraycopy(learned, 0, code, 1, learned.length);
        return code;
    }

    /** 发送红外码；红外转发器的帧（0x55 开头、和校验对）由转发器回答 */
    public void Transmit(DeviceInfo deviceInfo, byte[] data) {
        if (data != null) {
            irSent.add(data);
            int sum = 0;
            for (int i = 0; i < data.length - 1; i++) {
                sum += data[i];
            }
            if (data.length >= 13 && data[0] == 0x55 && data[data.length - 1] == (byte) sum) {
                hubAnswer(deviceInfo, data);
            }
        }
    }

    /** 红外转发器的版本，在它每个回复的 [4..9] */
    public static final String HUB_VERSION = "V1.0.0";
    /** 一个转发器能存的学习码个数 */
    public static final int HUB_CAPACITY = 64;
    /** 各转发器（按 uid）存着的学习码的功能号 */
    private final java.util.Map<Integer, java.util.Set<Integer>> hubCodes = new java.util.HashMap<>();

    /**
     * 转发器的回答：匹配开始 → 0x88（匹配到），学习 → 稍后 0x83（状态 0 成功，2 存满），删除学习码 → 0x85，
     * 匹配数据片 → [1]=0xAA，匹配数据段 → 0x87（要下一片），版本 → 0x89，其它 → 0x80
     */
    private void hubAnswer(DeviceInfo hub, byte[] frame) {
        java.util.Set<Integer> codes = hubCodes.get(hub.getUId());
        if (codes == null) {
            codes = new java.util.HashSet<>();
            hubCodes.put(hub.getUId(), codes);
        }
        int funId = frame[11] & 0xff;
        switch (frame[10]) {
            case 0x01:
                hubReply(frame[3], funId == 1 ? 0x88 : 0x80, 0, false, 100);
                break;
            case 0x03:
                boolean full = !codes.contains(funId) && codes.size() >= HUB_CAPACITY;
                if (!full) {
                    codes.add(funId);
                }
                hubReply(frame[3], 0x83, full ? 2 : 0, false, 1000);
                break;
            case 0x05:
                codes.remove(funId);
                hubReply(frame[3], 0x85, 0, false, 100);
                break;
            case 0x07:
                hubReply(frame[3], 0x80, 0, true, 100);
                break;
            case 0x08:
                hubReply(frame[3], 0x87, 0, false, 100);
                break;
            case 0x09:
                hubReply(frame[3], 0x89, 0, false, 100);
                break;
            default:
                hubReply(frame[3], 0x80, 0, false, 100);
        }
    }

    private void hubReply(int irType, int code, int status, boolean sliceAck, long delayMs) {
        byte[] reply = new byte[13];
        reply[0] = 0x55;
        reply[1] = (byte) (sliceAck ? 0xAA : 0);
        reply[2] = (byte) reply.length;
        reply[3] = (byte) irType;
        System.arraycopy(HUB_VERSION.getBytes(java.nio.charset.StandardCharsets.US_ASCII), 0, reply, 4, 6);
        reply[10] = (byte) code;
        reply[11] = (byte) status;
        StringBuilder hex = new StringBuilder();
        int sum = 0;
        for (int i = 0; i < reply.length - 1; i++) {
            sum += reply[i];
        }
        reply[12] = (byte) sum;
        for (byte b : reply) {
            hex.append(String.format("%02X", b & 0xff));
        }
        final Intent intent = new Intent("cn.garlefen.eagleking.nirDataCallback")
                .putExtra("data", hex.toString()).putExtra("isNIR", true);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mContext.sendBroadcast(intent);
            }
        }, delayMs);
    }
}
