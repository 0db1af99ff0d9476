/*
 * A SwipeRefreshLayout that stops intercepting once the finger is more than the system touch slop
 * sideways from where it went down, so horizontal gestures reach the child. Its only constructor
 * is the two-argument one.
 */
package cn.garlefen.eagleking.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 水平滑动超过阈值时不拦截触摸事件
 */
public class SwipeRefreshLayoutCompat extends SwipeRefreshLayout {
    private float lastX;//手指滑动时记录上一次事件的X坐标  
    private int touchSlop;

    public SwipeRefreshLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        //该值保示滑动的时候系统认为是无效滑动的一个距离。单位像素
        touchSlop = configuration.getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                //求水平偏移量
                float deltaX = ev.getX() - lastX;
                if (Math.abs(deltaX) > touchSlop) {//如果水平偏移量大于阀值则不让父类拦截事件
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
