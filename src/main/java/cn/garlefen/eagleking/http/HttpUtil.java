package cn.garlefen.eagleking.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import a.a.a_2;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.util.ToastUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.e;
import okhttp3.f;
import okhttp3.l;
import okhttp3.m;
import okhttp3.p;
import okhttp3.s;
import okhttp3.u;
import okhttp3.v;
import okhttp3.x;
import okhttp3.z;

public class HttpUtil {
    private static Context appContext;
    private static final u FORM_MEDIA_TYPE
            = u.a("application/x-www-form-urlencoded; charset=utf-8");
    private static final u MARKDOWN_MEDIA_TYPE
            = u.a("text/x-markdown; charset=utf-8");


    /**
     * Every call replaces the stored application context, even after the instance exists.
     */
    public static HttpUtil getInstance(Context context) {
        appContext = context.getApplicationContext();
        // Double-checked creation; instance is not volatile, so this relies on the lock for the
        // first construction.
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
    private v client;
    private Handler mainHandler;

    /**
     * Three 10 second timeouts; cookies go through a jar backed by PersistentCookieStore so they
     * last beyond this client.
     */
    private HttpUtil() {
        this.client = new v().x()
                .a(10, TimeUnit.SECONDS)
                .b(10, TimeUnit.SECONDS)
                .c(10, TimeUnit.SECONDS)
                .a(new PersistentCookieJar())
                .a();
        // The handler binds to the looper of the thread that first calls getInstance, so callbacks
        // run there; the first call should come from the main thread.
        mainHandler = new Handler();
    }


    /**
     * Sends params as a form body on a new thread; the callback is invoked on mainHandler's
     * thread.
     */
    public void post(String url, final Map<String, String> params, final HttpCallback callback) {
        try {
            // With no network the callback fails at once on the calling thread, without a toast.
            if (isNetworkAvailable()) {

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Log.i("HttpUtil", "----URL:" + url);
                        p.a_2 builder = new p.a_2();
                        // A null params map still sends an empty form body.
                        if (params != null) {
                            for (String key : params.keySet()) {
                                builder.a(key, params.get(key));
                            }
                        }

                        p formBody = builder.a();
                        x request = new x.a_2().a(url).a(formBody).b();

                        client.a(request).a(new f() {

                            @Override
                            public void a(e call, IOException e) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            // Only the POST failure path shows the network error
                                            // toast, and only when a callback was given.
                                            ToastUtil.showToast(appContext, appContext.getString(R.string.net_error));
                                            callback.onFailure();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void a(e call, final z response) throws IOException {
                                // The body is read on the network callback thread before posting,
                                // so the UI thread never does the read.
                                final String result = response.e().d();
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
            e.printStackTrace();
            a_2.a("---error" + e);
        }
    }

    public void get(final String url, final Map<String, String> params, final HttpCallback callback) {
        if (isNetworkAvailable()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Builds "?k1=v1&k2=v2" by hand; keys and values are not URL-encoded. An empty
                    // map leaves just "?".
                    StringBuilder stringBuilder = null;
                    if (params != null) {
                        stringBuilder = new StringBuilder();
                        stringBuilder.append("?");
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            stringBuilder.append(entry.getKey() + "=" + entry.getValue());
                            stringBuilder.append("&");
                        }
                        // Drops the trailing "&"; with an empty map this removes the "?" instead,
                        // giving the bare URL.
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    x request = new x.a_2().a(url + (stringBuilder != null ? stringBuilder
                            .toString() : "")).a().b();
                    client.a(request).a(new f() {
                        @Override
                        public void a(e call, IOException e) {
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
                        public void a(e call, final z response) throws IOException {
                            final String result = response.e().d();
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

    /**
     * 判断网络是否可用
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null)
            return info.isAvailable();
        return false;
    }

    /**
     * Inner class, so it reads appContext when the client is built in the HttpUtil constructor.
     */
    private class PersistentCookieJar implements m {
        private final PersistentCookieStore cookieStore = new PersistentCookieStore(appContext);

        @Override
        public void a(s url, List<l> cookies) {
            // Null or empty cookie lists are ignored.
            if (cookies != null && cookies.size() > 0) {
                for (l cookie : cookies) {
                    cookieStore.add(url, cookie);
                }
            }
        }

        @Override
        public List<l> a(s url) {
            return cookieStore.get(url);
        }
    }


    public interface HttpCallback {
        public void onSuccess(String data);

        public void onFailure();
    }

}
