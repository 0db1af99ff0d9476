/*
 * Singleton client for the cloud API. Each public method builds a form map, posts it under
 * BASE_URL through HttpUtil, and wraps the caller's HttpCallback2 with reply. reply checks the
 * JSON status and hands the raw reply to a Reader that builds the typed result. listOf pulls one
 * named array through Gson, DONE simply returns true, NIR_ID reads an id, and a few anonymous
 * readers read a single field. Failures reach onFailure as the server's code, an exception
 * message, or null for transport errors.
 */
package cn.garlefen.eagleking.http.client;

import android.content.Context;

import cn.garlefen.eagleking.bean.HelpBean;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.util.JsonParser;

import java.util.List;
import java.util.Map;

/**
 * 云端接口：每个方法发一个请求（经 HttpUtil），把 JSON 应答读成结果交给回调。
 */
public class HttpClient {
    private static final String BASE_URL = "http://203.0.113.10:8088/";
    /**
     * Created once by getInstance and shared for the life of the process.
     */
    private static HttpClient instance;
    private final Context context;

    private HttpClient(Context context) {
        // Keeps the application context, so the singleton never holds on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls still create one instance. The first caller's
     * context is kept, and contexts passed later are ignored.
     */
    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient(context);
        }
        return instance;
    }

    /** 把应答读成结果 */
    private interface Reader<T> {
        /**
         * May throw. reply turns any exception into onFailure carrying its message.
         */
        T read(String json) throws Exception;
    }

    /** 应答里名为 field 的数组，读成 type 的列表 */
    private static <T> Reader<List<T>> listOf(final String field, final java.lang.reflect.Type type) {
        return new Reader<List<T>>() {
            @Override
            public List<T> read(String json) throws Exception {
                // Takes the named array out with org.json, writes it back to text, and lets Gson
                // map it to the list type. A missing field throws JSONException, which is reported
                // as a failure.
                return new com.google.gson.Gson().fromJson(new org.json.JSONObject(json).getJSONArray(field).toString(), type);
            }
        };
    }

    /** POST 表单到 BASE_URL + path */
    private <T> void post(String path, Map<String, String> params, Reader<T> reader, HttpCallback2<T> callback) {
        // A null params map is passed straight through to HttpUtil, as getHelpList does.
        HttpUtil.getInstance(context).post(BASE_URL + path, params, reply(reader, callback));
    }

    /** 应答的 status 为 success 时读出结果，否则以 code 失败 */
    private static <T> HttpUtil.HttpCallback reply(final Reader<T> reader, final HttpCallback2<T> callback) {
        return new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // With no callback the reply is ignored entirely, so callers that don't need the
                // result may pass null.
                if (callback == null) {
                    return;
                }
                // Any status other than success ends in onFailure with the code JsonParser
                // extracts, such as "002" for a camera that was already added.
                if (!"success".equals(JsonParser.getStatus(data))) {
                    callback.onFailure(JsonParser.getCode(data));
                    return;
                }
                T result;
                try {
                    // Reading happens only after the status check, so readers can assume the reply
                    // succeeded.
                    result = reader.read(data);
                } catch (Exception e) {
                    callback.onFailure(e.getMessage());
                    return;
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    // Transport failures carry a null message, which tells them apart from server
                    // codes.
                    callback.onFailure(null);
                }
            }
        };
    }

    // 账号：帮助列表、推送 token、上传图片、下载文件
    public void getHelpList(HttpCallback2<List<HelpBean>> callback) {
        // The anonymous TypeToken subclass captures List<HelpBean>, so Gson knows the element
        // type.
        post("Help/GetHelps", null, HttpClient.<HelpBean>listOf("helps", new com.google.gson.reflect.TypeToken<List<HelpBean>>() {
        }.getType()), callback);
    }

    public void uploadToken(String account, String token, HttpCallback2<Boolean> callback) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("account", account);
        params.put("token", token);
        // Success needs only the success status. DONE ignores the body and reports true.
        post("Account/UploadToken", params, DONE, callback);
    }

    /** 把图片文件的内容发给服务器，记在 uid 名下 */
    public void uploadImage(String uid, String path, HttpCallback2<Boolean> callback) {
        java.io.File file = new java.io.File(path);
        Map<String, String> params = new java.util.HashMap<>();
        params.put("uid", uid);
        params.put("name", file.getName());
        // Sends the file through HttpUtil.upload instead of post, but still goes through the same
        // reply check.
        HttpUtil.getInstance(context).upload(BASE_URL + "Account/UploadImage", params, file, reply(DONE, callback));
    }

    /** 把 url 的内容存到 path */
    public void download(String url, String path, final HttpCallback2<Boolean> callback) {
        // Unlike the other methods, this skips reply: any HttpUtil success counts, no status is
        // checked, and the callback is used without a null check.
        HttpUtil.getInstance(context).download(url, path, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                callback.onSuccess(true);
            }

            @Override
            public void onFailure() {
                callback.onFailure(null);
            }
        });
    }

    /**
     * Declared after the methods that use it. As a static field it is set up when the class loads,
     * before any instance method can run.
     */
    private static final Reader<Boolean> DONE = new Reader<Boolean>() {
        @Override
        public Boolean read(String json) {
            return true;
        }
    };

    // 场景与联动：云端保存的联动（TaskDeviceDetails 以 JSON 发送）
    /** 用 name 找到联动记录，换成 task（可改名） */
    public void updateLinkage(String name, com.eltezo.zllctl.TaskDeviceDetails task, HttpCallback2<Boolean> callback) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("name", name);
        // The whole task is serialized with Gson, so its field names become the JSON keys sent to
        // the server.
        params.put("task", new com.google.gson.Gson().toJson(task));
        post("Linkage/Update", params, DONE, callback);
    }

    public void deleteLinkage(String account, String name, HttpCallback2<Boolean> callback) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("account", account);
        params.put("name", name);
        post("Linkage/Delete", params, DONE, callback);
    }

    // Gwell cameras
    /** 账号下的摄像头 */
    public void getGwellDevices(String account, HttpCallback2<java.util.List<cn.garlefen.eagleking.bean.GwellDeviceBean>> callback) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("account", account);
        post("gwell/devices", params, HttpClient.<cn.garlefen.eagleking.bean.GwellDeviceBean>listOf("devices",
                new com.google.gson.reflect.TypeToken<java.util.List<cn.garlefen.eagleking.bean.GwellDeviceBean>>() {
                }.getType()), callback);
    }

    /** 绑定摄像头；失败码 002 = 已添加 */
    public void addGwellDevice(String account, String gid, String deviceNo, String pwd, String name, HttpCallback2<Boolean> callback) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("account", account);
        params.put("gid", gid);
        params.put("device", deviceNo);
        params.put("pwd", pwd);
        params.put("name", name);
        post("gwell/add", params, DONE, callback);
    }

    /** 解绑摄像头，结果为设备密码 */
    public void unbindDevice(String userId, String gid, HttpCallback2<String> callback) {
        Map<String, String> params = new java.util.HashMap<>();
        // The device number goes out under device, the same key used by addGwellDevice.
        params.put("device", userId);
        params.put("gid", gid);
        post("gwell/unbind", params, new Reader<String>() {
            @Override
            public String read(String json) throws Exception {
                // getString throws if pwd is missing, so a success reply without it is reported as
                // a failure.
                return new org.json.JSONObject(json).getString("pwd");
            }
        }, callback);
    }

    /** 修改云端保存的设备密码；失败码 002 = 旧密码不对 */
    public void updateDevicePassword(String gid, String userId, String oldPwd, String newPwd, HttpCallback2<Boolean> callback) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("gid", gid);
        params.put("device", userId);
        params.put("old", oldPwd);
        params.put("new", newPwd);
        post("gwell/password", params, DONE, callback);
    }

    public void updateDeviceName(String gid, String userId, String name, HttpCallback2<Boolean> callback) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("gid", gid);
        params.put("device", userId);
        params.put("name", name);
        post("gwell/name", params, DONE, callback);
    }

    /** 报警推送开关：state "0"/"1" */
    public void setPushState(long cId, String state, HttpCallback2<Boolean> callback) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("cid", String.valueOf(cId));
        params.put("state", state);
        post("gwell/push", params, DONE, callback);
    }

    // ---- 门铃 ----

    /** 门铃的一项设置：type 为 mode / monitor / sensor，value 为选中项的数字 */
    public void updateDoorbellParam(String type, String imei, String value, HttpCallback2<Boolean> callback) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("imei", imei);
        // Sends an empty user_id when CallManager has no user, instead of failing locally.
        params.put("user_id", cn.garlefen.eagleking.manager.CallManager.user == null ? "" : String.valueOf(cn.garlefen.eagleking.manager.CallManager.user.getId()));
        params.put("type", type);
        params.put("value", value);
        post("/app/setting", params, DONE, callback);
    }

    /** 门铃的物业服务设置，没有设置过为 null */
    public void getDoorBellProperty(String deviceName, HttpCallback2<cn.garlefen.eagleking.bean.DoorBellProperty> callback) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("device", deviceName);
        post("/app/property", params, new Reader<cn.garlefen.eagleking.bean.DoorBellProperty>() {
            public cn.garlefen.eagleking.bean.DoorBellProperty read(String json) throws Exception {
                // optJSONObject gives null when property is missing or is not an object. That null
                // is delivered through onSuccess, so callers must handle a null result.
                org.json.JSONObject property = new org.json.JSONObject(json).optJSONObject("property");
                return property == null ? null : new com.google.gson.Gson().fromJson(property.toString(), cn.garlefen.eagleking.bean.DoorBellProperty.class);
            }
        }, callback);
    }

    /** 小区的楼栋；小区号不存在时以 "001" 失败 */
    public void getDoorBellBuilds(String estateNo, HttpCallback2<java.util.List<cn.garlefen.eagleking.bean.DoorbellBuild>> callback) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("estate", estateNo);
        post("/app/builds", params, HttpClient.<cn.garlefen.eagleking.bean.DoorbellBuild>listOf("builds",
                new com.google.gson.reflect.TypeToken<java.util.List<cn.garlefen.eagleking.bean.DoorbellBuild>>() {
                }.getType()), callback);
    }

    /** 保存门铃的物业服务：开关、小区号、楼栋、房号 */
    public void setDoorBellProperty(int anychatId, String deviceName, int isProperty, String estateNo, long buildId, String roomNo, HttpCallback2<Boolean> callback) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("anychat_id", String.valueOf(anychatId));
        params.put("device", deviceName);
        params.put("is_property", String.valueOf(isProperty));
        params.put("estate", estateNo);
        params.put("build_id", String.valueOf(buildId));
        params.put("room", roomNo);
        post("/app/set_property", params, DONE, callback);
    }

    // 红外转发（NIR）：转发器上的遥控器和它们的按键（同一编号），路径都在 NIR/ 下
    private static final com.google.gson.Gson NIR_GSON = new com.google.gson.Gson();

    private static java.util.HashMap<String, String> nirParams(String... keyValues) {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        // Arguments are read as key, value pairs, and an odd count throws on the last key. For
        // example, nirParams("id", "7") gives {id=7}.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    private static com.google.gson.JsonObject nirJson(String json) {
        return NIR_GSON.fromJson(json, com.google.gson.JsonObject.class);
    }

    private static final Reader<Long> NIR_ID = new Reader<Long>() {
        @Override
        public Long read(String json) {
            // A reply without id throws on getAsLong, and reply reports that as a failure.
            return nirJson(json).get("id").getAsLong();
        }
    };

    /**
     * Shared by getNirDevices and getIRKeys, since keys come back in the same devices array with
     * the NIRDevice shape.
     */
    private static final Reader<java.util.List<cn.garlefen.eagleking.bean.NIRDevice>> NIR_LIST = listOf("devices",
            new com.google.gson.reflect.TypeToken<java.util.List<cn.garlefen.eagleking.bean.NIRDevice>>() {
            }.getType());

    /** 一个转发器（uid）上的遥控器 */
    public void getNirDevices(String account, String uid, HttpCallback2<java.util.List<cn.garlefen.eagleking.bean.NIRDevice>> callback) {
        post("NIR/GetDevices", nirParams("account", account, "uid", uid), NIR_LIST, callback);
    }

    /** 删掉一个转发器上的全部遥控器 */
    public void deleteNirDevices(String uid, String account, HttpCallback2<Boolean> callback) {
        post("NIR/DeleteDevices", nirParams("account", account, "uid", uid), DONE, callback);
    }

    /** 添加学习的遥控器（type 5，type2 为种类），得到它的编号；名字已有时以 "002" 失败 */
    public void addIRDevice(String account, String uid, String name, int type, int type2, String irVersion, HttpCallback2<Long> callback) {
        cn.garlefen.eagleking.bean.NIRDevice device = new cn.garlefen.eagleking.bean.NIRDevice();
        device.setName(name);
        device.setType(type);
        device.setType2(type2);
        device.setIrVersion(irVersion);
        // The device goes in as one JSON string field, next to account and uid.
        post("NIR/AddDevice", nirParams("account", account, "uid", uid, "device", NIR_GSON.toJson(device)), NIR_ID, callback);
    }

    /** 添加匹配到的遥控器；名字已有时以 "002" 失败 */
    public void addNIRDevice(String account, String name, String uid, cn.garlefen.eagleking.bean.NIRDevice device, HttpCallback2<Boolean> callback) {
        // Changes the caller's device object by setting its name before serializing it.
        device.setName(name);
        post("NIR/AddDevice", nirParams("account", account, "uid", uid, "device", NIR_GSON.toJson(device)), DONE, callback);
    }

    public void getDevice(long id, HttpCallback2<cn.garlefen.eagleking.bean.NIRDevice> callback) {
        post("NIR/GetDevice", nirParams("id", id + ""), new Reader<cn.garlefen.eagleking.bean.NIRDevice>() {
            @Override
            public cn.garlefen.eagleking.bean.NIRDevice read(String json) {
                // The reply is parsed once into a JsonObject, and then only its device member is
                // mapped to NIRDevice.
                return NIR_GSON.fromJson(nirJson(json).get("device"), cn.garlefen.eagleking.bean.NIRDevice.class);
            }
        }, callback);
    }

    /** 保存遥控器（空调的状态） */
    public void saveDevice(long id, cn.garlefen.eagleking.bean.NIRDevice device, HttpCallback2<Boolean> callback) {
        post("NIR/SaveDevice", nirParams("id", id + "", "device", NIR_GSON.toJson(device)), DONE, callback);
    }

    /** 遥控器的按键，按保存的顺序 */
    public void getIRKeys(long id, HttpCallback2<java.util.List<cn.garlefen.eagleking.bean.NIRDevice>> callback) {
        post("NIR/GetKeys", nirParams("id", id + ""), NIR_LIST, callback);
    }

    /** 保存遥控器的按键列表（[{id,name,funId}]，按此顺序） */
    public void saveIRKeys(long id, String keys, HttpCallback2<Boolean> callback) {
        // keys is sent exactly as the caller built it, so its order is the order saved.
        post("NIR/SaveKeys", nirParams("id", id + "", "keys", keys), DONE, callback);
    }

    /** 改遥控器或按键的名字；同级已有这个名字时以 "002" 失败 */
    public void renameDevice(long id, String name, HttpCallback2<Boolean> callback) {
        post("NIR/Rename", nirParams("id", id + "", "name", name), DONE, callback);
    }

    /** 删遥控器（连同按键）或按键 */
    public void deleteDevice(long id, HttpCallback2<Boolean> callback) {
        post("NIR/Delete", nirParams("id", id + ""), DONE, callback);
    }

    /** 转发器上一个空着的学习功能号 */
    public void getStudyFunctionId(long id, HttpCallback2<Integer> callback) {
        post("NIR/GetFunctionId", nirParams("id", id + ""), new Reader<Integer>() {
            @Override
            public Integer read(String json) {
                // A reply without funId throws, and reply reports that as a failure.
                return nirJson(json).get("funId").getAsInt();
            }
        }, callback);
    }

    /** 记下学到的按键（名字、功能号），得到按键编号 */
    public void study(long id, String name, int funId, HttpCallback2<Long> callback) {
        // funId is sent as a decimal string, and the id in the reply is the new key's number.
        post("NIR/AddKey", nirParams("id", id + "", "name", name, "funId", funId + ""), NIR_ID, callback);
    }

    /** 清掉按键学到的码 */
    public void clearStudyData(long keyId, HttpCallback2<Boolean> callback) {
        post("NIR/ClearKey", nirParams("id", keyId + ""), DONE, callback);
    }

    /** 语音控制用：各转发器（uids 为 JSON 数组）上的遥控器和各类的个数 */
    public void getAudioNir(String gatewayId, String uids, HttpCallback2<cn.garlefen.eagleking.bean.AudioNIR> callback) {
        // uids is sent unchanged, as the JSON array text the caller built.
        post("NIR/GetAudioNir", nirParams("gateway", gatewayId, "uids", uids), new Reader<cn.garlefen.eagleking.bean.AudioNIR>() {
            @Override
            public cn.garlefen.eagleking.bean.AudioNIR read(String json) {
                // The whole reply, status included, is mapped onto AudioNIR.
                return NIR_GSON.fromJson(json, cn.garlefen.eagleking.bean.AudioNIR.class);
            }
        }, callback);
    }

    // 网关：设备的附加功能（OtherDeviceFragment）
    public void getFunctions(String deviceId, HttpCallback2<java.util.List<cn.garlefen.eagleking.bean.FunctionBean>> callback) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("deviceId", deviceId);
        // The reply's functions array is read into FunctionBean objects, using the same listOf
        // path as the other lists.
        post("Function/GetFunctions", params, HttpClient.<cn.garlefen.eagleking.bean.FunctionBean>listOf("functions",
                new com.google.gson.reflect.TypeToken<java.util.List<cn.garlefen.eagleking.bean.FunctionBean>>() {
                }.getType()), callback);
    }

    public void addFunction(String deviceId, String type, HttpCallback2<Boolean> callback) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("deviceId", deviceId);
        params.put("type", type);
        post("Function/AddFunction", params, DONE, callback);
    }
}
