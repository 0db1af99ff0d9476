/*
 * Part of the cloud server stand-in (see CloudServer): the linkages the app keeps on the server,
 * one record per task name (the TaskDeviceDetails JSON the app sends), in memory.
 */
package cloud;

import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class LinkageRoutes {
    private static final String OK = "{\"status\":\"success\"}";
    private static final String NOT_FOUND = "{\"status\":\"failure\",\"code\":\"001\"}";
    private static final Map<CloudServer, LinkageRoutes> servers = Collections.synchronizedMap(new WeakHashMap<CloudServer, LinkageRoutes>());

    /** 任务名 → 联动记录（JSON） */
    public final Map<String, String> linkages = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    public static LinkageRoutes of(CloudServer server) {
        return servers.get(server);
    }

    static void register(CloudServer s) {
        final LinkageRoutes r = new LinkageRoutes();
        servers.put(s, r);
        // 按 name 找到记录换成 task（task 里的 TaskName 可以是新名字）；没有就新增
        s.route("/Linkage/Update", new CloudServer.Route() {
            @Override
            public Object handle(CloudServer.Call call) {
                String task = call.get("task");
                String newName = new JsonParser().parse(task).getAsJsonObject().get("TaskName").getAsString();
                synchronized (r.linkages) {
                    r.linkages.remove(call.get("name"));
                    r.linkages.put(newName, task);
                }
                return OK;
            }
        });
        s.route("/Linkage/Delete", new CloudServer.Route() {
            @Override
            public Object handle(CloudServer.Call call) {
                return r.linkages.remove(call.get("name")) != null ? OK : NOT_FOUND;
            }
        });
    }
}
