/*
 * Part of the cloud server stand-in (see CloudServer): the gateway side, in memory. The scenes the
 * app keeps on the server per gateway (hostname), as the SenceInfo fields the app reads back; the
 * extra functions of a device (OtherDeviceFragment); the devices of an area (DeviceControlActivity).
 */
package cloud;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * register(CloudServer) makes one GatewayRoutes per server and keeps it in a weak map that of()
 * reads; every route locks it. list(hostname) creates an empty scene list on first lookup, and
 * find goes through it as well. So GetScenes for an unknown gateway returns an empty array and
 * leaves an entry behind. Scene names are unique per gateway: AddScene and UpdateScene refuse a
 * name already there with 001. AddFunction sets state 1 on an existing type instead of adding a
 * second one.
 */
public class GatewayRoutes {
    private static final String OK = "{\"status\":\"success\"}";
    private static final Map<CloudServer, GatewayRoutes> servers = Collections.synchronizedMap(new WeakHashMap<CloudServer, GatewayRoutes>());

    public static class Scene {
        public short senceId;
        public String senceName;
        public String senceIconPath = "";
        public byte deviceNum;
    }

    public static class Function {
        public String type;
        public int state;
    }

    private final Gson gson = new Gson();
    /** 网关（hostname）→ 它的场景 */
    public final Map<String, List<Scene>> scenes = new LinkedHashMap<>();
    /** 设备 id → 开通的附加功能 */
    public final Map<String, List<Function>> functions = new LinkedHashMap<>();
    /** 区域 id → 区域里的设备（JSON 对象） */
    public final Map<String, List<Map<String, Object>>> areaDevices = new LinkedHashMap<>();

    public static GatewayRoutes of(CloudServer server) {
        return servers.get(server);
    }

    /** 这个网关在服务器上的场景名 */
    public synchronized List<String> sceneNames(String hostname) {
        List<String> names = new ArrayList<>();
        for (Scene scene : list(hostname)) {
            names.add(scene.senceName);
        }
        return names;
    }

    private List<Scene> list(String hostname) {
        List<Scene> list = scenes.get(hostname);
        if (list == null) {
            list = new ArrayList<>();
            scenes.put(hostname, list);
        }
        return list;
    }

    private Scene find(String hostname, String name) {
        for (Scene scene : list(hostname)) {
            if (scene.senceName.equals(name)) {
                return scene;
            }
        }
        return null;
    }

    private static String failure(String code) {
        return "{\"status\":\"failure\",\"code\":\"" + code + "\"}";
    }

    static void register(CloudServer s) {
        final GatewayRoutes r = new GatewayRoutes();
        servers.put(s, r);
        s.route("/FBDevices/GetScenes", call -> {
            synchronized (r) {
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("status", "success");
                reply.put("scenes", r.list(call.get("hostname")));
                return r.gson.toJson(reply);
            }
        });
        s.route("/FBDevices/AddScene", call -> {
            synchronized (r) {
                String name = call.get("name");
                if (name == null || name.isEmpty() || r.find(call.get("hostname"), name) != null) {
                    return failure("001");
                }
                Scene scene = new Scene();
                scene.senceName = name;
                r.list(call.get("hostname")).add(scene);
                return OK;
            }
        });
        s.route("/FBDevices/DeleteScene", call -> {
            synchronized (r) {
                Scene scene = r.find(call.get("hostname"), call.get("name"));
                if (scene == null) {
                    return failure("001");
                }
                r.list(call.get("hostname")).remove(scene);
                return OK;
            }
        });
        s.route("/FbDevices/UpdateScene", call -> {
            synchronized (r) {
                Scene scene = r.find(call.get("hostname"), call.get("oldname"));
                String name = call.get("newname");
                if (scene == null || name == null || name.isEmpty() || r.find(call.get("hostname"), name) != null) {
                    return failure("001");
                }
                scene.senceName = name;
                return OK;
            }
        });
            s.route("/Function/GetFunctions", call -> {
            synchronized (r) {
                List<Function> list = r.functions.get(call.get("deviceId"));
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("status", "success");
                reply.put("functions", list == null ? new ArrayList<Function>() : list);
                return r.gson.toJson(reply);
            }
        });
        s.route("/Function/AddFunction", call -> {
            synchronized (r) {
                String deviceId = call.get("deviceId");
                List<Function> list = r.functions.get(deviceId);
                if (list == null) {
                    list = new ArrayList<>();
                    r.functions.put(deviceId, list);
                }
                for (Function function : list) {
                    if (function.type.equals(call.get("type"))) {
                        function.state = 1;
                        return OK;
                    }
                }
                Function function = new Function();
                function.type = call.get("type");
                function.state = 1;
                list.add(function);
                return OK;
            }
        });
        s.route("/devices/GetDevices", call -> {
            synchronized (r) {
                List<Map<String, Object>> list = r.areaDevices.get(call.get("areaid"));
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("status", "success");
                reply.put("devices", list == null ? new ArrayList<Map<String, Object>>() : list);
                return r.gson.toJson(reply);
            }
        });
    }
}
