/*
 * Loads native library my_server on first use; both methods are native.
 */
package cn.garlefen.eagleking.http;

public class MyServerJNI {
    static {
        System.loadLibrary("my_server");
    }
    public native static String getServerUrl();
    public native static String getServerKey();
}
