/*
 * Shows a 60-second countdown as a ring: start posts a one-second tick that lowers remaining,
 * redraws and notifies the listener until it reaches zero. onDraw turns remaining into the arc
 * length, so the view itself holds all the countdown state.
 */
package cn.garlefen.eagleking.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 倒计时圆环：start 后每秒减一，剩下的时间画成外圈的弧，走完回调 onFinish(true)
 */
public class CountDownView extends View {
    private static final int SECONDS = 60;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int outCircleColor = Color.parseColor("#96d6f4");
    private int remaining = SECONDS;
    private boolean running;
    private OnCountDownListener listener;

    /**
     * Each tick decrements before notifying, so the first callback after start reports "59" and
     * the 60th reports "0" followed by onFinish(true).
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            invalidate();
            if (listener != null) {
                listener.onTimeChanged(String.valueOf(remaining));
            }
            if (remaining <= 0) {
                running = false;
                if (listener != null) {
                    listener.onFinish(true);
                }
            } else {
                // The tick re-posts itself only while time remains, which ends the chain at zero.
                postDelayed(this, 1000);
            }
        }
    };

    public interface OnCountDownListener {
        void onTimeChanged(String time);

        void onFinish(boolean isFinish);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setOutCicleColor(int color) {
        outCircleColor = color;
        invalidate();
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Removing any pending tick first keeps a second start from running two chains that would
        // count down twice per second.
        stop();
        remaining = SECONDS;
        running = true;
        invalidate();
        postDelayed(tick, 1000);
    }

    public void stop() {
        removeCallbacks(tick);
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke width is a twelfth of the shorter side with a floor of 4 px, e.g. 240 px
        // gives 20 px.
        float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 12f);
        paint.setStrokeWidth(stroke);
        // Insetting by the stroke width keeps the thick outline inside the view bounds.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(oval, paint);
        paint.setColor(outCircleColor);
        // The arc starts at 12 o'clock (-90°) and sweeps clockwise in proportion to the time left,
        // e.g. 45 of 60 seconds gives 270°.
        canvas.drawArc(oval, -90, 360f * remaining / SECONDS, false, paint);
    }
}
