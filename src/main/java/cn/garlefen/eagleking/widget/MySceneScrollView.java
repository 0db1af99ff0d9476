/*
 * A ScrollView that leaves a gesture to its children once the finger's sideways travel, summed
 * over the whole gesture, exceeds its up-and-down travel. Otherwise it intercepts as a normal
 * ScrollView.
 */
package cn.garlefen.eagleking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MySceneScrollView extends ScrollView {

    public MySceneScrollView(Context context) {
        super(context);
    }

    public MySceneScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySceneScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    // 记录X，Y的滑动距离  
    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Each new gesture resets both sums and starts the last position at the touch point.
            case MotionEvent.ACTION_DOWN:
                totalDx = 0;
                totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 获取当前手指位置  
                float currentX = ev.getX();
                float currentY = ev.getY();
                // 累加上次位置距离，减小突变值  
                totalDx += Math.abs(currentX - lastX);
                totalDy += Math.abs(currentY - lastY);
                lastX = currentX;
                lastY = currentY;
                // 如果X方向的距离大于Y方向的距离则不拦截事件  
                if (totalDx > totalDy)
                    return false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
