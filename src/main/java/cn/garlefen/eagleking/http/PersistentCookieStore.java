/*
 * Keeps OkHttp cookies in a private SharedPreferences file named cookies, so they outlive the
 * process. add writes or removes one entry. get scans every entry, removes expired or unreadable
 * ones, and returns those that match a URL. Each value is a Serializable wrapper written with Java
 * serialization and then Base64-encoded.
 */
package cn.garlefen.eagleking.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie 保存在 SharedPreferences 里（每个 cookie 经 SerializableHttpCookie 序列化），重启后仍在。
 */
public class PersistentCookieStore {
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
    }

    public void add(HttpUrl url, Cookie cookie) {
        // The key is domain|path|name, so a cookie with the same three parts replaces the earlier
        // one. The url argument plays no part in the key.
        String key = cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
        // A cookie that has already expired is treated as a deletion of any stored entry under the
        // same key.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, encode(cookie)).apply();
        }
    }

    public List<Cookie> get(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        long now = System.currentTimeMillis();
        // Every stored cookie is decoded on each call, so the cost grows with the whole store, not
        // just with the matches.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode((String) entry.getValue());
            // Entries that fail to decode or have expired are removed during the scan. apply
            // writes the removal in the background.
            if (cookie == null || cookie.expiresAt() < now) {
                prefs.edit().remove(entry.getKey()).apply();
            } else if (cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    private static String encode(Cookie cookie) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new SerializableHttpCookie(cookie));
        } catch (IOException e) {
            return null;
        }
        // NO_WRAP keeps the text on one line, and decode must use the same flag to read it back.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    private static Cookie decode(String text) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return ((SerializableHttpCookie) in.readObject()).getCookies();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }
}
