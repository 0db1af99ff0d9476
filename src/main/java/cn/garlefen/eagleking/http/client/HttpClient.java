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
    private static HttpClient instance;
    private final Context context;

    private HttpClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient(context);
        }
        return instance;
    }

    /** 把应答读成结果 */
    private interface Reader<T> {
        T read(String json) throws Exception;
    }

    /** POST 表单到 BASE_URL + path；status 为 success 时读出结果，否则以 code 失败 */
    private <T> void post(String path, Map<String, String> params, final Reader<T> reader, final HttpCallback2<T> callback) {
        HttpUtil.getInstance(context).post(BASE_URL + path, params, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (callback == null) {
                    return;
                }
                if (!"success".equals(JsonParser.getStatus(data))) {
                    callback.onFailure(JsonParser.getCode(data));
                    return;
                }
                T result;
                try {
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
                    callback.onFailure(null);
                }
            }
        });
    }

    // 账号：帮助列表、推送 token、上传图片、下载文件
    public void getHelpList(HttpCallback2<List<HelpBean>> callback) {
        post("Help/GetHelps", null, new Reader<List<HelpBean>>() {
            @Override
            public List<HelpBean> read(String json) throws Exception {
                return new com.google.gson.Gson().fromJson(new org.json.JSONObject(json).getJSONArray("helps").toString(),
                        new com.google.gson.reflect.TypeToken<List<HelpBean>>() {
                        }.getType());
            }
        }, callback);
    }

    public void uploadToken(String account, String token, HttpCallback2<Boolean> callback) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("account", account);
        params.put("token", token);
        post("Account/UploadToken", params, DONE, callback);
    }

    /** 把图片文件的内容发给服务器，记在 uid 名下 */
    public void uploadImage(String uid, String path, final HttpCallback2<Boolean> callback) {
        java.io.File file = new java.io.File(path);
        Map<String, String> params = new java.util.HashMap<>();
        params.put("uid", uid);
        params.put("name", file.getName());
        HttpUtil.getInstance(context).upload(BASE_URL + "Account/UploadImage", params, file, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (callback == null) {
                    return;
                }
                if ("success".equals(JsonParser.getStatus(data))) {
                    callback.onSuccess(true);
                } else {
                    callback.onFailure(JsonParser.getCode(data));
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }
        });
    }

    /** 把 url 的内容存到 path */
    public void download(String url, String path, final HttpCallback2<Boolean> callback) {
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
        post("gwell/devices", params, new Reader<java.util.List<cn.garlefen.eagleking.bean.GwellDeviceBean>>() {
            @Override
            public java.util.List<cn.garlefen.eagleking.bean.GwellDeviceBean> read(String json) throws Exception {
                return new com.google.gson.Gson().fromJson(new org.json.JSONObject(json).getJSONArray("devices").toString(),
                        new com.google.gson.reflect.TypeToken<java.util.List<cn.garlefen.eagleking.bean.GwellDeviceBean>>() {
                        }.getType());
            }
        }, callback);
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
        params.put("device", userId);
        params.put("gid", gid);
        post("gwell/unbind", params, new Reader<String>() {
            @Override
            public String read(String json) throws Exception {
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
        params.put("user_id", cn.garlefen.eagleking.manager.CallManager.user == null ? "" : String.valueOf(cn.garlefen.eagleking.manager.CallManager.user.getId()));
        params.put("type", type);
        params.put("value", value);
        post("/app/setting", params, new Reader<Boolean>() {
            public Boolean read(String json) {
                return true;
            }
        }, callback);
    }

    /** 门铃的物业服务设置，没有设置过为 null */
    public void getDoorBellProperty(String deviceName, HttpCallback2<cn.garlefen.eagleking.bean.DoorBellProperty> callback) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("device", deviceName);
        post("/app/property", params, new Reader<cn.garlefen.eagleking.bean.DoorBellProperty>() {
            public cn.garlefen.eagleking.bean.DoorBellProperty read(String json) throws Exception {
                org.json.JSONObject property = new org.json.JSONObject(json).optJSONObject("property");
                return property == null ? null : new com.google.gson.Gson().fromJson(property.toString(), cn.garlefen.eagleking.bean.DoorBellProperty.class);
            }
        }, callback);
    }

    /** 小区的楼栋；小区号不存在时以 "001" 失败 */
    public void getDoorBellBuilds(String estateNo, HttpCallback2<java.util.List<cn.garlefen.eagleking.bean.DoorbellBuild>> callback) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("estate", estateNo);
        post("/app/builds", params, new Reader<java.util.List<cn.garlefen.eagleking.bean.DoorbellBuild>>() {
            public java.util.List<cn.garlefen.eagleking.bean.DoorbellBuild> read(String json) throws Exception {
                String builds = new org.json.JSONObject(json).getJSONArray("builds").toString();
                return new com.google.gson.Gson().fromJson(builds, new com.google.gson.reflect.TypeToken<java.util.List<cn.garlefen.eagleking.bean.DoorbellBuild>>() {
                }.getType());
            }
        }, callback);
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
        post("/app/set_property", params, new Reader<Boolean>() {
            public Boolean read(String json) {
                return true;
            }
        }, callback);
    }
}
