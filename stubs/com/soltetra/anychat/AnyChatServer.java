/*
 * Stand-in for the AnyChat video call server and the doorbells on its other end, which can't be
 * had here. It runs inside the app's process and takes connections for this machine only
 * (127.0.0.1 / localhost, port 8906): accounts and their user ids, friends (the bound doorbells)
 * and their online state, transparent buffers both ways, file transfers with progress, video
 * calls (request, reply, start, end) with rooms, and stream recording to a file. Each doorbell
 * answers as the app's doorbell protocol asks: binding, ring, visitor picture, door opening, its
 * stored pictures and videos. State is kept in memory.
 */
package com.soltetra.anychat;

import android.view.Surface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class AnyChatServer {
    public static final int PORT = 8906;
    /** 错误码：对方不在线、忙、拒绝；登录失败；被踢下线 */
    public static final int ERR_OFFLINE = 100101, ERR_BUSY = 100103, ERR_REFUSE = 100104, ERR_LOGIN = 200, KICKED = 209;
    /** 文件每 50 ms 传这么多字节 */
    private static final int CHUNK = 16 * 1024;

    private static final Map<String, Integer> userIds = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<Integer, Set<Integer>> friends = new HashMap<>();
    private static final Map<Integer, Bell> bells = new LinkedHashMap<>();
    private static final Map<Integer, Task> tasks = new HashMap<>();
    private static final Set<Integer> openedCameras = new HashSet<>();
    private static final Map<Integer, Surface> videos = new HashMap<>();
    private static int nextUserId = 1, nextBellId = 10001, nextRoom = 100, nextTask = 1;
    private static boolean connected;
    /** 本应用登录的用户 id，0 为未登录 */
    private static int self;
    private static int room = -1;
    private static Bell inCall;
    private static int callRoom;
    private static boolean micOpen;
    static int volume = 60;
    private static int recording;
    private static long recordStart;

    /** 一台门铃 */
    public static class Bell {
        public final int id;
        public final String deviceNo;
        public boolean online = true;
        /** 在用户绑定房间里等着被绑定 */
        public boolean inBindRoom;
        /** 绑定请求的回答：null 同意（回设备号），"13" 拒绝，"" 不回答 */
        public String bindReply;
        /** 呼叫的回答：0 接受，或错误码（ERR_BUSY / ERR_REFUSE）与原因 */
        public int callError;
        public String callReason = "";
        public boolean ringing;
        public boolean doorOpened;
        public int camera;
        /** 门铃存的图片（文件名）与录像（不带扩展名） */
        public final List<String> pictures = new ArrayList<>();
        public final List<String> videos = new ArrayList<>();
        final File storage;

        Bell(int id, String deviceNo) {
            this.id = id;
            this.deviceNo = deviceNo;
            storage = new File(System.getProperty("java.io.tmpdir"), "anychat-bell-" + id + "-" + System.nanoTime());
            storage.mkdirs();
        }

        /** 门铃上线或掉线：告诉它的好友 */
        public void setOnline(boolean online) {
            synchronized (AnyChatServer.class) {
                this.online = online;
                if (self != 0 && friendsOf(self).contains(id)) {
                    friendsChanged(id, online ? 1 : 0);
                }
            }
        }

        /** 有人按门铃：告诉在线的好友 */
        public void ring() {
            ringing = true;
            if (self != 0 && friendsOf(self).contains(id)) {
                toApp(id, "action:doorbell");
            }
        }

        /** 门铃向应用发起视频呼叫 */
        public void call() {
            if (self != 0) {
                final int from = id;
                AnyChatCoreSDK.post(new Runnable() {
                    public void run() {
                        if (AnyChatCoreSDK.videoCallEvent != null) {
                            AnyChatCoreSDK.videoCallEvent.OnAnyChatVideoCallEvent(1, from, 0, 0, 0, "");
                        }
                    }
                });
            }
        }

        /** 拍一张图片存在门铃上 */
        public String takePicture() {
            String name = stamp() + ".jpg";
            write(name, jpeg(0x3366cc + pictures.size() * 0x1010));
            pictures.add(name);
            return name;
        }

        /** 录一段录像存在门铃上（缩略图与录像文件） */
        public String recordVideo(int bytes) {
            String name = "VID_" + stamp() + "_" + videos.size();
            write(name + ".jpg", jpeg(0x996633));
            write(name + ".mp4", new byte[bytes]);
            videos.add(name);
            return name;
        }

        void write(String name, byte[] data) {
            try (FileOutputStream out = new FileOutputStream(new File(storage, name))) {
                out.write(data);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /** 门铃收到应用发来的透明数据 */
        void receive(String text) throws Exception {
            if ("action:imageRequest".equals(text)) {
                sendFile(this, takePicture(), 0, 0);
            } else if ("OpenDoor".equals(text)) {
                doorOpened = true;
                toApp(id, "success");
            } else if (text.startsWith("{")) {
                JSONObject command = new JSONObject(text).getJSONObject("command");
                String type = command.getString("type");
                String name = command.optString("name");
                if ("requestSwitchCamera".equals(type)) {
                    camera = 1 - camera;
                } else if ("requestLastedPicsNames".equals(type)) {
                    reply("LastedPicsNames", pictures);
                } else if ("requestLastedPic".equals(type) && pictures.contains(name)) {
                    sendFile(this, name, 10, 0);
                } else if ("requestVideoNames".equals(type)) {
                    reply("VideoNames", videos);
                } else if ("requestVideoThumbnail".equals(type) && videos.contains(name)) {
                    sendFile(this, name + ".jpg", 12, 0);
                } else if ("requestMediaFile".equals(type) && new File(storage, name).isFile()) {
                    int task = nextTask++;
                    JSONObject media = new JSONObject().put("type", "MediaFile").put("name", name).put("tastId", task);
                    toApp(id, new JSONObject().put("command", media).toString());
                    sendFile(this, name, 11, task);
                }
            }
        }

        private void reply(String type, List<String> names) throws Exception {
            JSONObject command = new JSONObject().put("type", type).put("names", new JSONArray(names));
            toApp(id, new JSONObject().put("command", command).toString());
        }
    }

    /** 一次文件传送 */
    private static class Task {
        final int total;
        volatile int sent;
        volatile boolean cancelled;

        Task(int total) {
            this.total = total;
        }
    }

    // ---- 门铃与账号（测试与运行时布置用） ----

    public static synchronized void reset() {
        userIds.clear();
        passwords.clear();
        friends.clear();
        bells.clear();
        tasks.clear();
        openedCameras.clear();
        videos.clear();
        connected = false;
        self = 0;
        room = -1;
        inCall = null;
        micOpen = false;
        recording = 0;
    }

    public static synchronized Bell addBell(String deviceNo) {
        Bell bell = new Bell(nextBellId++, deviceNo);
        bells.put(bell.id, bell);
        return bell;
    }

    public static synchronized Bell bell(int id) {
        return bells.get(id);
    }

    /** 让账号与门铃成为好友（门铃已绑定） */
    public static synchronized void addFriend(String account, int bellId) {
        friendsOf(idOf(account)).add(bellId);
    }

    public static synchronized boolean isFriend(String account, int bellId) {
        return friendsOf(idOf(account)).contains(bellId);
    }

    /** 正在通话的门铃，没有为 null */
    public static synchronized Bell callPeer() {
        return inCall;
    }

    public static synchronized boolean micOpen() {
        return micOpen;
    }

    /** 应用是否把这个用户的视频放到了一个 Surface 上 */
    public static synchronized boolean videoShown(int userId) {
        return videos.containsKey(userId);
    }

    /** 服务器断开应用的连接（例如 209：账号在别处登录） */
    public static void closeLink(final int errorCode) {
        synchronized (AnyChatServer.class) {
            self = 0;
            connected = false;
        }
        AnyChatCoreSDK.post(new Runnable() {
            public void run() {
                if (AnyChatCoreSDK.baseEvent != null) {
                    AnyChatCoreSDK.baseEvent.OnAnyChatLinkCloseMessage(errorCode);
                }
            }
        });
    }

    // ---- 客户端的请求 ----

    static void connect(String ip, int port) {
        final boolean ok = ("127.0.0.1".equals(ip) || "localhost".equals(ip)) && port == PORT;
        synchronized (AnyChatServer.class) {
            connected = ok;
        }
        AnyChatCoreSDK.post(new Runnable() {
            public void run() {
                if (AnyChatCoreSDK.baseEvent != null) {
                    AnyChatCoreSDK.baseEvent.OnAnyChatConnectMessage(ok);
                }
            }
        });
    }

    static void disconnect() {
        synchronized (AnyChatServer.class) {
            logout();
            connected = false;
        }
    }

    static void login(String account, String password) {
        final int id;
        final int error;
        synchronized (AnyChatServer.class) {
            String known = passwords.get(account);
            if (!connected || account == null || account.isEmpty() || (known != null && !known.equals(password))) {
                id = 0;
                error = ERR_LOGIN;
            } else {
                passwords.put(account, password);
                id = idOf(account);
                error = 0;
                self = id;
            }
        }
        AnyChatCoreSDK.post(new Runnable() {
            public void run() {
                if (AnyChatCoreSDK.baseEvent != null) {
                    AnyChatCoreSDK.baseEvent.OnAnyChatLoginMessage(id, error);
                }
            }
        });
        if (error == 0) {
            friendsChanged(0, 0);
        }
    }

    static synchronized void logout() {
        leaveRoom();
        self = 0;
    }

    static synchronized int[] friends() {
        Set<Integer> ids = self == 0 ? new HashSet<Integer>() : friendsOf(self);
        int[] result = new int[ids.size()];
        int i = 0;
        for (int id : ids) {
            result[i++] = id;
        }
        return result;
    }

    static synchronized int friendStatus(int userId) {
        Bell bell = bells.get(userId);
        return bell != null && bell.online ? 1 : 0;
    }

    /** 用户信息：1 为名字（门铃是它的设备号） */
    static synchronized String userInfo(int userId, int infoId) {
        Bell bell = bells.get(userId);
        if (bell != null) {
            return infoId == 1 ? bell.deviceNo : "";
        }
        for (Map.Entry<String, Integer> entry : userIds.entrySet()) {
            if (entry.getValue() == userId) {
                return infoId == 1 ? entry.getKey() : "";
            }
        }
        return null;
    }

    static synchronized void enterRoom(final int roomId) {
        if (self == 0) {
            return;
        }
        room = roomId;
        AnyChatCoreSDK.post(new Runnable() {
            public void run() {
                if (AnyChatCoreSDK.baseEvent != null) {
                    AnyChatCoreSDK.baseEvent.OnAnyChatEnterRoomMessage(roomId, 0);
                }
            }
        });
        if (inCall != null && roomId == callRoom) {
            final int peer = inCall.id;
            AnyChatCoreSDK.post(new Runnable() {
                public void run() {
                    if (AnyChatCoreSDK.baseEvent != null) {
                        AnyChatCoreSDK.baseEvent.OnAnyChatOnlineUserMessage(2, roomId);
                        AnyChatCoreSDK.baseEvent.OnAnyChatUserAtRoomMessage(peer, true);
                    }
                }
            });
        }
    }

    static synchronized void leaveRoom() {
        room = -1;
        openedCameras.clear();
        videos.clear();
    }

    static int transBuffer(int target, byte[] data) {
        String text = new String(data, StandardCharsets.UTF_8);
        Bell bell;
        synchronized (AnyChatServer.class) {
            if (self == 0) {
                return ERR_LOGIN;
            }
            if (target == 0) {
                serverCommand(text);
                return 0;
            }
            if (target == -1) {
                for (Bell b : bells.values()) {
                    if (room == 1 && b.inBindRoom && b.online && text.equals(b.deviceNo) && !"".equals(b.bindReply)) {
                        toApp(b.id, b.bindReply == null ? b.deviceNo : b.bindReply);
                    }
                }
                return 0;
            }
            bell = bells.get(target);
            if (bell == null || !bell.online) {
                return ERR_OFFLINE;
            }
        }
        try {
            bell.receive(text);
        } catch (Exception e) {
            return -1;
        }
        return 0;
    }

    /** 发给服务器本身的消息：加、删好友 */
    private static void serverCommand(String text) {
        String[] parts = text.split(":");
        if (parts.length != 2 || !bells.containsKey(Integer.parseInt(parts[1]))) {
            return;
        }
        int bellId = Integer.parseInt(parts[1]);
        if ("addfriend".equals(parts[0])) {
            friendsOf(self).add(bellId);
            bells.get(bellId).inBindRoom = false;
        } else if ("delfriend".equals(parts[0])) {
            friendsOf(self).remove(bellId);
        } else {
            return;
        }
        friendsChanged(bellId, friendStatus(bellId));
    }

    static int videoCallControl(final int type, final int userId, int errorCode, int flags, int param, String userStr) {
        synchronized (AnyChatServer.class) {
            final Bell bell = bells.get(userId);
            if (self == 0 || bell == null) {
                return ERR_OFFLINE;
            }
            if (type == 1) {
                int error = !bell.online ? ERR_OFFLINE : inCall != null ? ERR_BUSY
                        : bell.inBindRoom ? ERR_REFUSE : bell.callError;
                String reason = error == ERR_REFUSE ? bell.callReason : "";
                callEvent(2, bell.id, error, reason);
                if (error == 0) {
                    startCall(bell);
                }
            } else if (type == 2 && errorCode == 0 && inCall == null) {
                startCall(bell);
            } else if (type == 4) {
                bell.ringing = false;
                if (inCall == bell) {
                    inCall = null;
                    openedCameras.remove(bell.id);
                    callEvent(4, bell.id, 0, "");
                }
            }
        }
        return 0;
    }

    private static void startCall(Bell bell) {
        bell.ringing = false;
        inCall = bell;
        callRoom = nextRoom++;
        final int id = bell.id, roomId = callRoom;
        AnyChatCoreSDK.post(new Runnable() {
            public void run() {
                if (AnyChatCoreSDK.videoCallEvent != null) {
                    AnyChatCoreSDK.videoCallEvent.OnAnyChatVideoCallEvent(3, id, 0, 0, roomId, "");
                }
            }
        });
    }

    private static void callEvent(final int type, final int userId, final int error, final String text) {
        AnyChatCoreSDK.post(new Runnable() {
            public void run() {
                if (AnyChatCoreSDK.videoCallEvent != null) {
                    AnyChatCoreSDK.videoCallEvent.OnAnyChatVideoCallEvent(type, userId, error, 0, 0, text);
                }
            }
        });
    }

    static synchronized void speak(int userId, boolean open) {
        if (userId == -1) {
            micOpen = open;
        }
    }

    static synchronized void camera(int userId, boolean open) {
        if (open) {
            openedCameras.add(userId);
        } else {
            openedCameras.remove(userId);
            videos.remove(userId);
        }
    }

    /** 摄像头状态：2 为已打开（通话中的门铃，且应用打开了它的视频），0 为没有 */
    static synchronized int cameraState(int userId) {
        return inCall != null && inCall.id == userId && room == callRoom && openedCameras.contains(userId) ? 2 : 0;
    }

    static synchronized void showVideo(int userId, Surface surface) {
        if (cameraState(userId) == 2) {
            videos.put(userId, surface);
        }
    }

    /** 录像：开始记下时间，停止时把对方的画面写成文件并报告 */
    static int record(final int userId, boolean start, final int flags, final int param, final String userStr, String dir) {
        synchronized (AnyChatServer.class) {
            if (start) {
                if (cameraState(userId) != 2) {
                    return -1;
                }
                recording = userId;
                recordStart = System.currentTimeMillis();
                return 0;
            }
            if (recording != userId) {
                return -1;
            }
            recording = 0;
        }
        File folder = dir != null ? new File(dir) : new File(System.getProperty("java.io.tmpdir"));
        folder.mkdirs();
        final File file = new File(folder, userId + "_" + System.currentTimeMillis() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(0x228844));
        } catch (IOException e) {
            return -1;
        }
        final int elapse = (int) ((System.currentTimeMillis() - recordStart) / 1000);
        AnyChatCoreSDK.post(new Runnable() {
            public void run() {
                if (AnyChatCoreSDK.recordEvent != null) {
                    AnyChatCoreSDK.recordEvent.OnAnyChatRecordEvent(userId, 0, file.getAbsolutePath(), elapse, flags, param, userStr);
                }
            }
        });
        return 0;
    }

    static synchronized int taskProgress(int taskId, AnyChatOutParam out) {
        Task task = tasks.get(taskId);
        if (task == null) {
            return -1;
        }
        out.SetIntValue(task.total == 0 ? 100 : task.sent * 100 / task.total);
        return 0;
    }

    static synchronized int cancelTask(int taskId) {
        Task task = tasks.get(taskId);
        if (task == null) {
            return -1;
        }
        task.cancelled = true;
        return 0;
    }

    // ---- 内部 ----

    private static int idOf(String account) {
        Integer id = userIds.get(account);
        if (id == null) {
            id = nextUserId++;
            userIds.put(account, id);
        }
        return id;
    }

    private static Set<Integer> friendsOf(int userId) {
        Set<Integer> set = friends.get(userId);
        if (set == null) {
            set = new HashSet<>();
            friends.put(userId, set);
        }
        return set;
    }

    /** 好友列表或好友状态变了 */
    private static void friendsChanged(final int userId, final int status) {
        AnyChatCoreSDK.post(new Runnable() {
            public void run() {
                if (AnyChatCoreSDK.userInfoEvent != null) {
                    AnyChatCoreSDK.userInfoEvent.OnAnyChatUserInfoUpdate(0, 0);
                    if (userId != 0) {
                        AnyChatCoreSDK.userInfoEvent.OnAnyChatFriendStatus(userId, status);
                    }
                }
            }
        });
    }

    /** 门铃发给应用一段透明数据 */
    private static void toApp(final int from, String text) {
        final byte[] data = text.getBytes(StandardCharsets.UTF_8);
        AnyChatCoreSDK.post(new Runnable() {
            public void run() {
                if (AnyChatCoreSDK.transDataEvent != null) {
                    AnyChatCoreSDK.transDataEvent.OnAnyChatTransBuffer(from, data, data.length);
                }
            }
        });
    }

    /** 门铃把一个文件传给应用：分块传完后，接收方在临时目录里收到同名文件 */
    private static void sendFile(final Bell bell, final String name, final int lParam, int taskId) throws IOException {
        final byte[] data = Files.readAllBytes(new File(bell.storage, name).toPath());
        final int id;
        final Task task = new Task(data.length);
        synchronized (AnyChatServer.class) {
            id = taskId != 0 ? taskId : nextTask++;
            tasks.put(id, task);
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    while (task.sent < task.total && !task.cancelled) {
                        Thread.sleep(50);
                        task.sent = Math.min(task.total, task.sent + CHUNK);
                    }
                    if (task.cancelled) {
                        return;
                    }
                    File folder = new File(System.getProperty("java.io.tmpdir"), "anychat-recv-" + id + "-" + System.nanoTime());
                    folder.mkdirs();
                    final File temp = new File(folder, name);
                    try (FileOutputStream out = new FileOutputStream(temp)) {
                        out.write(data);
                    }
                    AnyChatCoreSDK.post(new Runnable() {
                        public void run() {
                            if (AnyChatCoreSDK.transDataEvent != null) {
                                AnyChatCoreSDK.transDataEvent.OnAnyChatTransFile(bell.id, name, temp.getAbsolutePath(), data.length, 0, lParam, id);
                            }
                        }
                    });
                } catch (InterruptedException | IOException e) {
                    task.cancelled = true;
                }
            }
        }, "anychat-file-" + id).start();
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
    }

    /** 一张 160x120 的单色 JPEG 画面 */
    static byte[] jpeg(int rgb) {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 160; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
