/*
 * Turns server JSON responses into beans, mostly by pulling one named object or array from the
 * top-level object and handing its text to Gson, with a TypeToken for generic lists. The methods
 * parse independently and share no state. JSON errors are caught and printed, so callers get a
 * default instead of an exception. That default is null for status and for a user whose object is
 * absent, an empty string for code, and an empty list for the list parsers when the key is missing
 * or the text is not JSON.
 */
package cn.garlefen.eagleking.util;

import cn.garlefen.eagleking.bean.AreaBean;
import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.bean.DoorBellUser;
import cn.garlefen.eagleking.bean.Host;
import cn.garlefen.eagleking.bean.IRKey;
import cn.garlefen.eagleking.bean.IdNameBean;
import cn.garlefen.eagleking.bean.UserBean;

import com.eltezo.zllctl.SenceInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析函数
 */
public class JsonParser {

    /**
     * 从json中获取status字段
     */
    public static String getStatus(String result) {
        // A missing status key or unparsable text leaves null, unlike getCode, which falls back to
        // an empty string. getString also returns numeric values as their text.
        String status = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            status = jsonObject.getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 从json中获取code
     */
    public static String getCode(String result) {
        String code = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            code = jsonObject.getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 解析DoorBellUser
     */
    public static DoorBellUser parseUser(String userName, String password, String resultJson) {
        DoorBellUser doorBellUser = null;
        try {
            JSONObject jsonObject = new JSONObject(resultJson);
            JSONObject user = jsonObject.getJSONObject("user");
            Gson gson = new Gson();
            doorBellUser = gson.fromJson(user.toString(), DoorBellUser.class);
            // Credentials are not in the response, so the caller's account and password are copied
            // onto the parsed user.
            doorBellUser.setAccount(userName);
            doorBellUser.setPassword(password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return doorBellUser;
    }

    /**
     * 解析UserBean
     */
    public static UserBean parseUserBean(String userName, String password, String resultJson) {
        UserBean userBean = null;
        try {
            JSONObject jsonObject = new JSONObject(resultJson);
            JSONObject userJson = jsonObject.getJSONObject("user");
            // The bean is created before the required fields are read, so a later missing key
            // returns a partly filled bean. For example, a missing user_hosts leaves id, nick
            // name, uid and host count set, but hosts, account and password unset.
            userBean = new UserBean();
            userBean.setId(userJson.getString("id"));
            userBean.setNick_name(userJson.getString("nick_name"));
            userBean.setUId(userJson.getString("uid"));
            int hosts_count = userJson.getInt("hosts_count");
            userBean.setHosts_count(hosts_count);

            // user_hosts is read from the top level beside user, not from inside the user object.
            JSONArray hostsJson = jsonObject.getJSONArray("user_hosts");
            Gson gson = new Gson();
            TypeToken<List<Host>> typeToken = new TypeToken<List<Host>>() {
            };
            List<Host> hosts = gson.fromJson(hostsJson.toString(), typeToken.getType());
            userBean.setHosts(hosts);
            userBean.setAccount(userName);
            userBean.setPwd(password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userBean;
    }

    /**
     * 解析场景列表
     */
    public static List<SenceInfo> parseScenes(String result) {
        List<SenceInfo> senceInfos = null;
        try {
            senceInfos = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(result);
            JSONArray senceJson = jsonObject.getJSONArray("scenes");
            Gson gson = new Gson();
            TypeToken<List<SenceInfo>> typeToken = new TypeToken<List<SenceInfo>>() {
            };
            senceInfos = gson.fromJson(senceJson.toString(), typeToken.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return senceInfos;
    }

    /**
     * 解析当前区域的设备列表（devices 字段）
     */
    public static List<DoorBellBean> parseAreas(String json) {
        List<DoorBellBean> areas = null;
        try {
            areas = new ArrayList<>();
            // Reads the top-level devices array and maps each element to a DoorBellBean.
            // parseDevices reads the same key with a different element type.
            JSONArray jsonArray = new JSONObject(json).getJSONArray("devices");
            Gson gson = new Gson();
            TypeToken<List<DoorBellBean>> typeToken = new TypeToken<List<DoorBellBean>>() {
            };
            areas = gson.fromJson(jsonArray.toString(), typeToken.getType());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }

    /**
     * 解析当前主机列表
     */
    public static List<Host> parseHosts(String result) {
        List<Host> hosts = null;
        try {
            hosts = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(result);
            JSONArray hostJson = jsonObject.getJSONArray("hosts");
            Gson gson = new Gson();
            TypeToken<List<Host>> typeToken = new TypeToken<List<Host>>() {
            };
            hosts = gson.fromJson(hostJson.toString(), typeToken.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hosts;
    }

    /**
     * 解析设备列表
     *
     * @return 设备列表  id\name
     */
    public static List<IdNameBean> parseDevices(String result) {
        List<IdNameBean> ids = null;
        try {
            ids = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(result);
            JSONArray device = jsonObject.getJSONArray("devices");
            Gson gson = new Gson();
            TypeToken<List<IdNameBean>> typeToken = new TypeToken<List<IdNameBean>>() {
            };
            // Gson fills only the fields IdNameBean declares and ignores other keys in each device
            // element.
            ids = gson.fromJson(device.toString(), typeToken.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * 解析红外按键数据
     */
    public static List<IRKey> parseKeys(String resultJsonString) {
        List<IRKey> irKeys = null;
        try {
            irKeys = new ArrayList<>();
            JSONObject json = new JSONObject(resultJsonString);
            JSONArray keysJson = json.getJSONArray("keys");
            // Keys are built by hand because each value is a hex string that must become bytes.
            for (int i = 0; i < keysJson.length(); i++) {
                JSONObject jsonObject = keysJson.getJSONObject(i);
                IRKey irKey = new IRKey();
                irKey.setName(jsonObject.getString("name"));
                irKey.setValue(HexUtils.hexToBytes(jsonObject.getString("value")));
                irKeys.add(irKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return irKeys;
    }
}
