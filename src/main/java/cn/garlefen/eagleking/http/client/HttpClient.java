package cn.garlefen.eagleking.http.client;

import android.content.Context;

import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.util.JsonParser;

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
