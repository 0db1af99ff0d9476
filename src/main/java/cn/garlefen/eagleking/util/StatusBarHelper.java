/*
 * Applies window flags to an activity: one method makes the status bar translucent, the other
 * hides both system bars in sticky immersive mode.
 */
package cn.garlefen.eagleking.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class StatusBarHelper {
    /** 透明状态栏，内容延伸到状态栏下 */
    public void setTranslucentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** 全屏：隐藏状态栏和导航栏 */
    public void setFullScreen(Activity activity) {
        // IMMERSIVE_STICKY lets a swipe from the edge show the bars briefly; they hide again on
        // their own without clearing these flags.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
