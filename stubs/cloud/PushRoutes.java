/*
 * The cloud server stand-in's patch files (part of cloud.CloudServer): a patch posted to
 * /Version/upload?version=<versionName> (the file as the body) is served, in memory, at
 * /Version/<versionName>_patch.apk, where the app's patch service fetches it.
 */
package cloud;

class PushRoutes {
    static void register(final CloudServer s) {
        s.route("/Version/upload", call -> {
            final byte[] patch = call.body;
            if (call.get("version") == null || patch.length == 0) {
                return "{\"status\":\"failure\",\"code\":\"001\"}";
            }
            s.route("/Version/" + call.get("version") + "_patch.apk", get -> patch);
            return "{\"status\":\"success\"}";
        });
    }
}
