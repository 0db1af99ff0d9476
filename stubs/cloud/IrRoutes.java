/*
 * Cloud routes of the IR part (stand-in for the app's server): the learned remotes of the gateway
 * and their keys (EtGroups/*, as the code writes them), and the remotes and keys of the IR hubs
 * (NIR/*, the paths HttpClient's NIR members use). State in memory.
 */
package cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class IrRoutes {
    private static final Gson GSON = new Gson();

    /** EtGroups：网关学习的一个遥控器 */
    private static class EtDevice {
        long id;
        String host;
        String uid;
        String name;
        final Map<String, String> keys = new LinkedHashMap<>();
    }

    /** NIR：转发器上的遥控器（parent 为 0）或遥控器的按键（parent 为遥控器编号） */
    private static class Nir {
        long parent;
        String account;
        String uid;
        JsonObject data;
    }

    private final Map<Long, EtDevice> etDevices = new LinkedHashMap<>();
    private final Map<Long, Nir> nirs = new LinkedHashMap<>();
    private long nextId = 1;

    static void register(CloudServer server) {
        new IrRoutes().routes(server);
    }

    private void on(CloudServer server, String path, final CloudServer.Route route) {
        server.route(path, call -> {
            synchronized (this) {
                return route.handle(call);
            }
        });
    }

    private static String ok(JsonObject reply) {
        reply.addProperty("status", "success");
        return reply.toString();
    }

    private static String ok() {
        return ok(new JsonObject());
    }

    private static String fail(String code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "fail");
        reply.addProperty("code", code);
        return reply.toString();
    }

    private void routes(CloudServer s) {
        on(s, "/EtGroups/GetDevice", call -> {
            JsonArray devices = new JsonArray();
            for (EtDevice d : etDevices.values()) {
                if (d.host.equals(call.get("hostname")) && d.uid.equals(call.get("uid"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", d.id);
                    o.addProperty("name", d.name);
                    devices.add(o);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("devices", devices);
            return ok(reply);
        });
        on(s, "/EtGroups/GetKey", call -> {
            EtDevice d = etDevices.get(Long.valueOf(call.get("devid")));
            if (d == null) {
                return fail("001");
            }
            JsonArray keys = new JsonArray();
            for (Map.Entry<String, String> k : d.keys.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("name", k.getKey());
                o.addProperty("value", k.getValue());
                keys.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("keys", keys);
            return ok(reply);
        });
        on(s, "/EtGroups/AddDevice", call -> {
            for (EtDevice d : etDevices.values()) {
                if (d.host.equals(call.get("host_name")) && d.uid.equals(call.get("uid")) && d.name.equals(call.get("ir_name"))) {
                    return fail("002");
                }
            }
            EtDevice d = new EtDevice();
            d.id = nextId++;
            d.host = call.get("host_name");
            d.uid = call.get("uid");
            d.name = call.get("ir_name");
            etDevices.put(d.id, d);
            JsonObject reply = new JsonObject();
            reply.addProperty("id", d.id);
            return ok(reply);
        });
        on(s, "/EtGroups/AddKey", call -> {
            EtDevice d = etDevices.get(Long.valueOf(call.get("devid")));
            if (d == null) {
                return fail("001");
            }
            d.keys.put(call.get("btn_name"), call.get("value"));
            return ok();
        });

        on(s, "/NIR/GetDevices", call -> {
            List<Nir> list = new ArrayList<>();
            for (Nir n : nirs.values()) {
                if (n.parent == 0 && n.account.equals(call.get("account")) && n.uid.equals(call.get("uid"))) {
                    list.add(n);
                }
            }
            return devices(list);
        });
        on(s, "/NIR/DeleteDevices", call -> {
            for (Nir n : new ArrayList<>(nirs.values())) {
                if (n.parent == 0 && n.account.equals(call.get("account")) && n.uid.equals(call.get("uid"))) {
                    delete(id(n));
                }
            }
            return ok();
        });
        on(s, "/NIR/AddDevice", call -> {
            JsonObject data = GSON.fromJson(call.get("device"), JsonObject.class);
            Nir n = new Nir();
            n.account = call.get("account");
            n.uid = call.get("uid");
            n.data = data;
            if (nameTaken(n, data.get("name").getAsString(), 0)) {
                return fail("002");
            }
            long id = nextId++;
            data.addProperty("id", id);
            nirs.put(id, n);
            JsonObject reply = new JsonObject();
            reply.addProperty("id", id);
            return ok(reply);
        });
        on(s, "/NIR/GetDevice", call -> {
            Nir n = nirs.get(Long.valueOf(call.get("id")));
            if (n == null) {
                return fail("001");
            }
            JsonObject reply = new JsonObject();
            reply.add("device", n.data);
            return ok(reply);
        });
        on(s, "/NIR/SaveDevice", call -> {
            long id = Long.parseLong(call.get("id"));
            Nir n = nirs.get(id);
            if (n == null) {
                return fail("001");
            }
            JsonObject data = GSON.fromJson(call.get("device"), JsonObject.class);
            data.addProperty("id", id);
            data.addProperty("name", n.data.get("name").getAsString());
            n.data = data;
            return ok();
        });
        on(s, "/NIR/GetKeys", call -> {
            long id = Long.parseLong(call.get("id"));
            List<Nir> list = new ArrayList<>();
            for (Nir n : nirs.values()) {
                if (n.parent == id) {
                    list.add(n);
                }
            }
            return devices(list);
        });
        on(s, "/NIR/SaveKeys", call -> {
            long id = Long.parseLong(call.get("id"));
            Nir remote = nirs.get(id);
            if (remote == null) {
                return fail("001");
            }
            for (Nir n : new ArrayList<>(nirs.values())) {
                if (n.parent == id) {
                    nirs.remove(id(n));
                }
            }
            for (JsonElement e : GSON.fromJson(call.get("keys"), JsonArray.class)) {
                JsonObject k = e.getAsJsonObject();
                long keyId = k.has("id") && k.get("id").getAsLong() != 0 ? k.get("id").getAsLong() : nextId++;
                Nir key = key(remote, id, k.get("name").getAsString(), k.has("funId") ? k.get("funId").getAsInt() : 0);
                key.data.addProperty("id", keyId);
                nirs.put(keyId, key);
            }
            return ok();
        });
        on(s, "/NIR/Rename", call -> {
            long id = Long.parseLong(call.get("id"));
            Nir n = nirs.get(id);
            if (n == null) {
                return fail("001");
            }
            if (nameTaken(n, call.get("name"), id)) {
                return fail("002");
            }
            n.data.addProperty("name", call.get("name"));
            return ok();
        });
        on(s, "/NIR/Delete", call -> {
            if (nirs.get(Long.valueOf(call.get("id"))) == null) {
                return fail("001");
            }
            delete(Long.parseLong(call.get("id")));
            return ok();
        });
        on(s, "/NIR/GetFunctionId", call -> {
            Nir remote = nirs.get(Long.valueOf(call.get("id")));
            if (remote == null) {
                return fail("001");
            }
            int funId = 1;
            while (funIdUsed(remote, funId)) {
                funId++;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("funId", funId);
            return ok(reply);
        });
        on(s, "/NIR/AddKey", call -> {
            long id = Long.parseLong(call.get("id"));
            Nir remote = nirs.get(id);
            if (remote == null) {
                return fail("001");
            }
            String name = call.get("name");
            int funId = Integer.parseInt(call.get("funId"));
            long keyId = 0;
            for (Nir n : nirs.values()) {
                if (n.parent == id && n.data.get("name").getAsString().equals(name)) {
                    n.data.addProperty("funId", funId);
                    keyId = id(n);
                }
            }
            if (keyId == 0) {
                keyId = nextId++;
                Nir key = key(remote, id, name, funId);
                key.data.addProperty("id", keyId);
                nirs.put(keyId, key);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("id", keyId);
            return ok(reply);
        });
        on(s, "/NIR/ClearKey", call -> {
            Nir n = nirs.get(Long.valueOf(call.get("id")));
            if (n == null) {
                return fail("001");
            }
            n.data.addProperty("funId", 0);
            return ok();
        });
        on(s, "/NIR/GetAudioNir", call -> {
            JsonArray groups = new JsonArray();
            int[] counts = new int[4];
            for (JsonElement uid : GSON.fromJson(call.get("uids"), JsonArray.class)) {
                JsonArray devices = new JsonArray();
                for (Nir n : nirs.values()) {
                    if (n.parent == 0 && n.uid.equals(uid.getAsString())) {
                        devices.add(n.data);
                        int type = n.data.get("type").getAsInt();
                        if (type >= 1 && type <= 3) {
                            counts[type]++;
                        }
                    }
                }
                JsonObject group = new JsonObject();
                group.addProperty("uid", uid.getAsInt());
                group.add("devices", devices);
                groups.add(group);
            }
            JsonObject reply = new JsonObject();
            reply.add("groups", groups);
            reply.addProperty("airCount", counts[1]);
            reply.addProperty("tvCount", counts[2]);
            reply.addProperty("stbCount", counts[3]);
            return ok(reply);
        });
    }

    private static long id(Nir n) {
        return n.data.get("id").getAsLong();
    }

    private String devices(List<Nir> list) {
        JsonArray devices = new JsonArray();
        for (Nir n : list) {
            devices.add(n.data);
        }
        JsonObject reply = new JsonObject();
        reply.add("devices", devices);
        return ok(reply);
    }

    /** 遥控器的一个按键（type 5） */
    private static Nir key(Nir remote, long remoteId, String name, int funId) {
        Nir key = new Nir();
        key.parent = remoteId;
        key.account = remote.account;
        key.uid = remote.uid;
        key.data = new JsonObject();
        key.data.addProperty("name", name);
        key.data.addProperty("type", 5);
        key.data.addProperty("type2", remote.data.has("type2") ? remote.data.get("type2").getAsInt() : 0);
        key.data.addProperty("funId", funId);
        if (remote.data.has("irVersion")) {
            key.data.add("irVersion", remote.data.get("irVersion"));
        }
        return key;
    }

    /** 同级（同一遥控器的按键，或同一转发器的遥控器）里除 self 外已有这个名字 */
    private boolean nameTaken(Nir n, String name, long self) {
        for (Nir o : nirs.values()) {
            boolean sibling = n.parent == 0 ? o.parent == 0 && o.account.equals(n.account) && o.uid.equals(n.uid) : o.parent == n.parent;
            if (sibling && id(o) != self && o.data.get("name").getAsString().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** 同一转发器上已有按键用着这个功能号 */
    private boolean funIdUsed(Nir remote, int funId) {
        for (Nir n : nirs.values()) {
            if (n.parent != 0 && n.account.equals(remote.account) && n.uid.equals(remote.uid)
                    && n.data.has("funId") && n.data.get("funId").getAsInt() == funId) {
                return true;
            }
        }
        return false;
    }

    private void delete(long id) {
        nirs.remove(id);
        for (Nir n : new ArrayList<>(nirs.values())) {
            if (n.parent == id) {
                nirs.remove(id(n));
            }
        }
    }
}
