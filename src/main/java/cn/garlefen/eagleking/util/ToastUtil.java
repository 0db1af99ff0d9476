/*
 * Shows short toasts from a string, a string resource or an inflated layout; the methods are
 * independent static helpers.
 */
package cn.garlefen.eagleking.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** 以自定义布局显示的提示 */
    public static void showCustomToast(Context context, int layoutId) {
        Toast toast = new Toast(context);
        // Inflating with a null root means the layout's own root layout params are not applied.
        toast.setView(LayoutInflater.from(context).inflate(layoutId, null));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
