/*
 * Wraps one shared OkHttpClient for form POST, GET with a query string, file upload and file
 * download, and hands each result to an HttpCallback through mainHandler. getInstance must run
 * before anything else, because it sets the static appContext that isNetworkAvailable, the error
 * toast and the cookie store all read. post and get check the network, then start a plain Thread
 * that builds the request and enqueues it. upload and download enqueue through send, which turns a
 * non-success status or an unsaved file into onFailure. Cookies persist across requests through
 * PersistentCookieJar, and ServerSetting picks the proxy for every connection.
 */
package cn.garlefen.eagleking.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import app.log.Logger;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;


public class HttpUtil {
    private static Context appContext;
    private static final MediaType FORM_MEDIA_TYPE
            = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final MediaType MARKDOWN_MEDIA_TYPE
            = MediaType.parse("text/x-markdown; charset=utf-8");


    /**
     * appContext is overwritten on every call, even when the instance already exists. The double
     * check under the class lock builds at most one HttpUtil.
     */
    public static HttpUtil getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (HttpUtil.class) {
                if (instance == null) {
                    instance = new HttpUtil();
                }
            }
        }
        return instance;
    }

    private static HttpUtil instance;
    private OkHttpClient client;
    private Handler mainHandler;

    /**
     * The cookie jar built here reads appContext, which getInstance sets just before construction.
     * Connect, read and write each time out after 10 seconds.
     */
    private HttpUtil() {
        this.client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .cookieJar(new PersistentCookieJar())
                .proxySelector(new ServerSetting())
                .build();
        // A no-argument Handler binds to the Looper of the thread that first calls getInstance, so
        // every callback runs on that thread and that thread needs a Looper.
        mainHandler = new Handler();
    }


    /**
     * With no network, callback.onFailure runs at once on the caller's thread and no toast is
     * shown; otherwise the reply arrives later through mainHandler.
     */
    public void post(String url, final Map<String, String> params, final HttpCallback callback) {
        try {
            if (isNetworkAvailable()) {

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Log.i("HttpUtil", "----URL:" + url);
                        FormBody.Builder builder = new FormBody.Builder();
                        if (params != null) {
                            // Form fields are added in the map's iteration order; a null map sends
                            // an empty form.
                            for (String key : params.keySet()) {
                                builder.add(key, params.get(key));
                            }
                        }

                        FormBody formBody = builder.build();
                        Request request = new Request.Builder().url(url).post(formBody).build();

                        client.newCall(request).enqueue(new Callback() {

                            @Override
                            public void onFailure(Call call, IOException e) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            // Only post shows the net_error toast before
                                            // onFailure, and only when a callback was given.
                                            ToastUtil.show(appContext, appContext.getString(R.string.net_error));
                                            callback.onFailure();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, final Response response) throws IOException {
                                // The body is read on OkHttp's worker thread because string()
                                // blocks; only the text crosses to the handler. The HTTP status is
                                // not checked, so an error page also reaches onSuccess.
                                final String result = response.body().string();
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess(result);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }).start();
            } else {
                if (callback != null) {
                    callback.onFailure();
                }

            }
        } catch (Exception e) {
            // This catch only sees exceptions thrown on the caller's thread, such as from
            // isNetworkAvailable or starting the thread, not those inside the new Thread.
            e.printStackTrace();
            Logger.debug("---error" + e);
        }
    }

    /**
     * Same flow as post, but a transport failure shows no toast.
     */
    public void get(final String url, final Map<String, String> params, final HttpCallback callback) {
        if (isNetworkAvailable()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Builds "?k1=v1&k2=v2" by hand, each key and value URL-encoded. An empty map
                    // leaves just "?".
                    StringBuilder stringBuilder = null;
                    if (params != null) {
                        stringBuilder = new StringBuilder();
                        stringBuilder.append("?");
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            stringBuilder.append(Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue()));
                            stringBuilder.append("&");
                        }
                        // Drops the trailing "&": {"a":"1","b":"x y"} gives "?a=1&b=x%20y&" and
                        // then "?a=1&b=x%20y". For an empty map the only character is "?", so it
                        // is deleted and url goes out unchanged.
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    // The query is appended to url as raw text, so url should not already carry a
                    // query of its own.
                    Request request = new Request.Builder().url(url + (stringBuilder != null ? stringBuilder
                            .toString() : "")).get().build();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            final String result = response.body().string();
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                }
                            });
                        }
                    });

                }
            }).start();
        } else {
            if (callback != null) {
                callback.onFailure();
            }

        }
    }

    /** 上传文件：内容作请求体 POST 到 url，params 放进查询串；应答交给回调 */
    public void upload(String url, Map<String, String> params, File file, HttpCallback callback) {
        // HttpUrl.get throws on a malformed url here, on the caller's thread. params must be
        // non-null, and addQueryParameter encodes each key and value.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        // With a null path, send delivers the response text rather than saving it.
        send(new Request.Builder().url(builder.build())
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build(), null, callback);
    }

    /** 下载：url 的内容存到 path，成功时回调 path */
    public void download(String url, String path, HttpCallback callback) {
        send(new Request.Builder().url(url).get().build(), path, callback);
    }

    /** path 为空时把应答文字交给回调，否则存进 path；回调在 mainHandler 的线程 */
    private void send(Request request, final String path, final HttpCallback callback) {
        // send calls the callback without a null check, so upload and download need a non-null
        // callback.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = null;
                // Any non-success status leaves result null, so the caller gets onFailure with no
                // detail.
                if (response.isSuccessful() && path == null) {
                    result = response.body().string();
                } else if (response.isSuccessful()) {
                    // bytes() loads the whole body into memory before it is written to the file.
                    try (FileOutputStream out = new FileOutputStream(path)) {
                        out.write(response.body().bytes());
                        result = path;
                    } catch (IOException e) {
                        // not saved: result stays null, and the caller hears of the failure
                    }
                }
                // Closing the response releases the connection, including when the body was never
                // read.
                response.close();
                final String data = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess(data);
                        }
                    }
                });
            }
        });
    }

    /**
     * 判断网络是否可用
     */
    public boolean isNetworkAvailable() {
        // Depends on appContext, so getInstance must have run first. It returns false when there
        // is no active network.
        ConnectivityManager connectivity = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null)
            return info.isAvailable();
        return false;
    }

    /**
     * Inner class; its store is created while the HttpUtil constructor builds the client, using
     * the appContext set just before.
     */
    private class PersistentCookieJar implements CookieJar {
        private final PersistentCookieStore cookieStore = new PersistentCookieStore(appContext);

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // A null or empty cookie list is ignored; otherwise each cookie is stored under the
            // URL it came from.
            if (cookies != null && cookies.size() > 0) {
                for (Cookie cookie : cookies) {
                    cookieStore.add(url, cookie);
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // Whatever the store returns for this URL is sent with the request.
            return cookieStore.get(url);
        }
    }


    /**
     * 设置 eagleking.server（系统属性，如 http://127.0.0.1:18088）时，所有云端请求都经那台服务器（作 HTTP 代理），
     * 请求行里是代码写的完整地址，路径（连同 "//"）和参数不变；没有设置时直接连代码里写的地址。
     */
    private static class ServerSetting extends ProxySelector {
        @Override
        public List<Proxy> select(URI uri) {
            // The property is read on every select, so changing it at run time affects later
            // connections.
            String server = System.getProperty("eagleking.server");
            if (server == null || server.isEmpty()) {
                return Collections.singletonList(Proxy.NO_PROXY);
            }
            // HttpUrl.get throws if the value is not an http or https URL. A value without a port
            // gets the scheme default, 80 for http or 443 for https.
            HttpUrl target = HttpUrl.get(server);
            return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(target.host(), target.port())));
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    }

    /**
     * onSuccess receives the response text, or for download the saved path; onFailure carries no
     * error detail.
     */
    public interface HttpCallback {
        public void onSuccess(String data);

        public void onFailure();
    }

}
