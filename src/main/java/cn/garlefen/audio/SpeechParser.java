/*
 * Reads the ws array and concatenates, in order, the w of the first cw entry of each segment; any
 * other candidates and the sn field are ignored.
 */
package cn.garlefen.audio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析听写结果：{"sn":1,"ws":[{"cw":[{"w":"打开"}]},...]} → 每段取第一个候选词拼起来
 */
public class SpeechParser {
    public static String parseResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
