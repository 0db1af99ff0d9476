/*
 * Draws a pill-shaped on/off switch and toggles it on click. setIsSwitch only changes the state
 * and redraws, while a click also reports the new state to the listener. With touch off, clicks
 * are ignored, so only code changes the state.
 */
package cn.garlefen.eagleking.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点一下在开和关之间切换并回调；setTouch(false) 后只由代码设置（点击交给外层）
 */
public class MySwitchView extends View implements View.OnClickListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean isSwitch;
    private boolean touch = true;
    private OnSwitchStateListener listener;

    public interface OnSwitchStateListener {
        void onSwitchOn();

        void onSwitchOff();
    }

    public MySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own click listener, so toggling goes through the normal click path and
        // its accessibility handling.
        setOnClickListener(this);
    }

    public boolean getIsSwitch() {
        return isSwitch;
    }

    /**
     * Changing the state from code does not call the listener.
     */
    public void setIsSwitch(boolean isSwitch) {
        this.isSwitch = isSwitch;
        invalidate();
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
        // Making the view non-clickable lets taps fall through to an outer clickable view; onClick
        // also checks touch.
        setClickable(touch);
    }

    public void setOnSwitchStateListener(OnSwitchStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!touch) {
            return;
        }
        // The state is flipped before the callback, so the listener sees the new value through
        // getIsSwitch.
        setIsSwitch(!isSwitch);
        if (listener != null) {
            if (isSwitch) {
                listener.onSwitchOn();
            } else {
                listener.onSwitchOff();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        track.set(0, 0, getWidth(), h);
        paint.setColor(isSwitch ? Color.parseColor("#80c269") : Color.parseColor("#cccccc"));
        // A corner radius of half the height makes the track's ends semicircles.
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob sits at the left end when off and the right end when on, 2 px smaller than the
        // track; for 120×60 its centre x is 30 or 90.
        canvas.drawCircle(isSwitch ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}
