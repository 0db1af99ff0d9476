/*
 * Result callback for HttpClient requests. Only onFailure has a default, and that default does
 * nothing.
 */
package cn.garlefen.eagleking.http.callback;

/**
 * 请求结果回调（主线程）
 */
public abstract class HttpCallback2<T> {
    public abstract void onSuccess(T result);

    public void onFailure(String message) {
    }
}
