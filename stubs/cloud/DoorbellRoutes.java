/*
 * Part of the cloud server stand-in (see CloudServer): the doorbell server's side, in memory. Its
 * users are the doorbell sign-ups that AccountRoutes keeps (mobile and password); a login opens a
 * session for the address it came from, which the app's later calls ride on. It keeps each user's bound doorbells with
 * their aliases, each doorbell's settings, and the property service: estates with their buildings,
 * and the estate, building and room each doorbell is registered at.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * register(CloudServer) makes one DoorbellRoutes per server and keeps it in a weak map that of()
 * reads; every route lambda locks that instance. Login needs the mobile's password in
 * AccountRoutes.signups. Sessions are keyed by the caller's address, so later devices and remove
 * calls from that address act for the last user who logged in there. device_setting and setting
 * instead find the owner by user_id and imei. A setting value lists digits: for type mode, "135"
 * sets mode_push, mode_call and mode_message to 1 and the other mode_ keys to 0; monitor becomes 1
 * only for "1".
 */
public class DoorbellRoutes {
    private static final String OK = "{\"status\":\"success\"}";
    private static final String[] SETTINGS = {"mode_push", "mode_sms", "mode_call", "mode_mms", "mode_message",
            "mode_incoming", "monitor", "mute", "sensor_push", "sensor_sms", "sensor_call", "sensor_mms", "sensor_alarm",
            "sensor_incoming"};
    /** 设置值里的数字对应的项：1 推送，2 短信，3 拨号，4 彩信录像，5 留言/响铃，6 视频来电 */
    private static final String[] MODE_DIGITS = {null, "mode_push", "mode_sms", "mode_call", "mode_mms", "mode_message", "mode_incoming"};
    private static final String[] SENSOR_DIGITS = {null, "sensor_push", "sensor_sms", "sensor_call", "sensor_mms", "sensor_alarm", "sensor_incoming"};
    private static final Map<CloudServer, DoorbellRoutes> servers = Collections.synchronizedMap(new WeakHashMap<CloudServer, DoorbellRoutes>());

    public static class User {
        public int id;
        public final List<String[]> devices = new ArrayList<>();
    }

    private int nextUserId = 1;
    private long nextBuildId = 1;
    public final Map<String, User> users = new HashMap<>();
    /** 地址 → 在那里登录的账号 */
    private final Map<String, String> sessions = new HashMap<>();
    /** 门铃设备号 → 设置 */
    public final Map<String, Map<String, Integer>> settings = new HashMap<>();
    /** 小区号 → 楼栋 id → 楼栋名 */
    private final Map<String, Map<Long, String>> estates = new HashMap<>();
    /** 门铃设备号 → 物业服务设置 */
    public final Map<String, JsonObject> properties = new HashMap<>();

    public static DoorbellRoutes of(CloudServer server) {
        return servers.get(server);
    }

    /** 物业登记一个小区和它的楼栋 */
    public synchronized void addEstate(String estateNo, String... buildNames) {
        Map<Long, String> builds = new LinkedHashMap<>();
        for (String name : buildNames) {
            builds.put(nextBuildId++, name);
        }
        estates.put(estateNo, builds);
    }

    /** 一个门铃用户绑定了一台门铃（门铃服务器上已有的绑定） */
    public synchronized void bind(String mobile, String device, String alias) {
        User user = users.get(mobile);
        if (user == null) {
            user = new User();
            user.id = nextUserId++;
            users.put(mobile, user);
        }
        // Binding a device again replaces its settings with all zeros.
        user.devices.add(new String[]{device, alias});
        Map<String, Integer> values = new LinkedHashMap<>();
        for (String key : SETTINGS) {
            values.put(key, 0);
        }
        settings.put(device, values);
    }

    private static JsonObject success() {
        JsonObject json = new JsonObject();
        json.addProperty("status", "success");
        return json;
    }

    private static String failure(String code) {
        return "{\"status\":\"failure\",\"code\":\"" + code + "\"}";
    }

    /** 请求来自的地址上登录的用户 */
    private User sessionUser(CloudServer.Call call) {
        String mobile = sessions.get(call.client);
        return mobile == null ? null : users.get(mobile);
    }

    /** user_id 的用户绑定了这台门铃时，它的设置 */
    private Map<String, Integer> ownedSettings(CloudServer.Call call) {
        for (User user : users.values()) {
            if (String.valueOf(user.id).equals(call.get("user_id")) && index(user, call.get("imei")) >= 0) {
                return settings.get(call.get("imei"));
            }
        }
        return null;
    }

    private String mobileOf(User user) {
        for (Map.Entry<String, User> entry : users.entrySet()) {
            if (entry.getValue() == user) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static int index(User user, String device) {
        for (int i = 0; i < user.devices.size(); i++) {
            if (user.devices.get(i)[0].equals(device)) {
                return i;
            }
        }
        return -1;
    }

    private String login(CloudServer.Call call, AccountRoutes accounts) {
        String mobile = call.get("mobile");
        String password = accounts == null ? null : accounts.signups.get(mobile);
        if (password == null) {
            return failure("002");
        }
        if (!password.equals(call.get("password"))) {
            return failure("001");
        }
        User user = users.get(mobile);
        if (user == null) {
            user = new User();
            user.id = nextUserId++;
            users.put(mobile, user);
        }
        sessions.put(call.client, mobile);
        JsonArray devices = new JsonArray();
        for (String[] device : user.devices) {
            JsonObject bell = new JsonObject();
            bell.addProperty("device_name", device[0]);
            bell.addProperty("alias", device[1]);
            devices.add(bell);
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.add("userDevices", devices);
        JsonObject reply = success();
        reply.add("user", json);
        return reply.toString();
    }

    private String setting(CloudServer.Call call) {
        Map<String, Integer> values = ownedSettings(call);
        String type = call.get("type");
        String value = call.get("value") == null ? "" : call.get("value");
        if (values == null) {
            return failure("002");
        }
        if ("monitor".equals(type)) {
            values.put("monitor", "1".equals(value) ? 1 : 0);
            return OK;
        }
        String[] digits = "mode".equals(type) ? MODE_DIGITS : "sensor".equals(type) ? SENSOR_DIGITS : null;
        if (digits == null) {
            return failure("001");
        }
        for (int d = 1; d < digits.length; d++) {
            values.put(digits[d], value.indexOf((char) ('0' + d)) >= 0 ? 1 : 0);
        }
        return OK;
    }

    private String setProperty(CloudServer.Call call) {
        String estate = call.get("estate");
        Map<Long, String> builds = estates.get(estate);
        // A missing or non-numeric build_id throws here, and CloudServer answers such an exception
        // with status 500.
        long buildId = Long.parseLong(call.get("build_id"));
        if (builds == null || !builds.containsKey(buildId)) {
            return failure("001");
        }
        JsonObject property = new JsonObject();
        property.addProperty("isProperty", Integer.parseInt(call.get("is_property")));
        property.addProperty("estateNo", estate);
        property.addProperty("buildId", buildId);
        property.addProperty("buildName", builds.get(buildId));
        property.addProperty("roomNo", call.get("room"));
        properties.put(call.get("device"), property);
        return OK;
    }

    public static void register(CloudServer s) {
        final DoorbellRoutes r = new DoorbellRoutes();
        servers.put(s, r);
        s.route("//app/login", call -> {
            synchronized (r) {
                return r.login(call, AccountRoutes.of(s));
            }
        });
        s.route("//app/devices", call -> {
            synchronized (r) {
                User user = r.sessionUser(call);
                String device = call.get("device");
                if (user == null || device == null || device.isEmpty()) {
                    return failure("001");
                }
                if (index(user, device) >= 0) {
                    return failure("002");
                }
                r.bind(r.mobileOf(user), device, call.get("alias") == null ? "" : call.get("alias"));
                return OK;
            }
        });
        s.route("//app/remove", call -> {
            synchronized (r) {
                User user = r.sessionUser(call);
                int i = user == null ? -1 : index(user, call.get("device"));
                if (i < 0) {
                    return failure("001");
                }
                user.devices.remove(i);
                return OK;
            }
        });
        s.route("/app/device_setting", call -> {
            synchronized (r) {
                Map<String, Integer> values = r.ownedSettings(call);
                if (values == null) {
                    return failure("002");
                }
                JsonObject json = success();
                for (Map.Entry<String, Integer> entry : values.entrySet()) {
                    json.addProperty(entry.getKey(), entry.getValue());
                }
                return json.toString();
            }
        });
        s.route("//app/setting", call -> {
            synchronized (r) {
                return r.setting(call);
            }
        });
        s.route("//app/property", call -> {
            synchronized (r) {
                JsonObject json = success();
                if (r.properties.containsKey(call.get("device"))) {
                    json.add("property", r.properties.get(call.get("device")));
                }
                return json.toString();
            }
        });
        s.route("//app/builds", call -> {
            synchronized (r) {
                Map<Long, String> builds = r.estates.get(call.get("estate"));
                if (builds == null) {
                    return failure("001");
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<Long, String> build : builds.entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", build.getKey());
                    item.addProperty("name", build.getValue());
                    list.add(item);
                }
                JsonObject json = success();
                json.add("builds", list);
                return json.toString();
            }
        });
        s.route("//app/set_property", call -> {
            synchronized (r) {
                return r.setProperty(call);
            }
        });
    }
}
