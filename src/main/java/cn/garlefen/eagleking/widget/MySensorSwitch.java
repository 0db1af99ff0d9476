/*
 * Draws a toggle switch from bitmaps: a wide strip is cropped to the view's size at an offset,
 * then framed by the off bitmap and masked. checked and offset together pick the strip window.
 * Drags change offset, and on release or click the state may flip, the OnChangeListener is told,
 * and offset returns to 0. The view is always measured to the off bitmap's size.
 */
package cn.garlefen.eagleking.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.garlefen.eagleking.R;

public class MySensorSwitch extends View implements View.OnClickListener {
    private Bitmap bitmapPressed;
    private Bitmap bitmapNormal;
    private Bitmap bitmapOff;
    private Bitmap bitmapMask;

    /**
     * How far the window can slide, e.g. a 100px strip and a 60px frame give 40.
     */
    private int maxOffset;
    private float currentX = 0;
    private boolean checked = true;
    private float downX = 0;
    private Rect destRect = null;
    private Rect slideRect = null;
    /**
     * Drag distance in pixels, kept within ±maxOffset.
     */
    private int offset = 0;
    private Paint maskPaint = null;
    private OnChangeListener listener = null;
    private boolean moved = false;

    public MySensorSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MySensorSwitch(Context context) {
        this(context, null);
    }

    public MySensorSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initView() {
        bitmapPressed = BitmapFactory.decodeResource(getResources(), R.drawable.button_switch_p);
        bitmapNormal = BitmapFactory.decodeResource(getResources(), R.drawable.button_switch);
        bitmapOff = BitmapFactory.decodeResource(getResources(), R.drawable.button_switch_n);
        bitmapMask = BitmapFactory.decodeResource(getResources(), R.drawable.button_switch_n);
        setOnClickListener(this);
        // Returning false leaves the event unhandled here, so onTouchEvent still runs.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        maxOffset = bitmapPressed.getWidth() - bitmapOff.getWidth();
        destRect = new Rect(0, 0, bitmapOff.getWidth(), bitmapOff.getHeight());
        slideRect = new Rect();
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setAlpha(0xFF);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmapOff.getWidth(), bitmapOff.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // At rest, a checked switch shows the right end of the strip and an unchecked one the left
        // end. With the sizes above, a checked switch dragged 25px right shows the window 15 to
        // 75.
        if (offset > 0 || (offset == 0 && checked == true)) {
            if (slideRect != null) {

                slideRect.set(maxOffset - offset, 0, bitmapPressed.getWidth() - offset, bitmapOff.getHeight());
            }
        } else if (offset < 0 || (offset == 0 && checked == false)) {
            if (slideRect != null) {

                slideRect.set(-offset, 0, bitmapOff.getWidth() - offset, bitmapOff.getHeight());
            }
        }
        // The strip and frame go into an offscreen layer. The mask then uses DST_IN to keep only
        // pixels where the mask is opaque before the layer is composited back.
        int sc = canvas.saveLayer(new RectF(destRect), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawBitmap(bitmapPressed, slideRect, destRect, null);
        canvas.drawBitmap(bitmapNormal, slideRect, destRect, null);
        canvas.drawBitmap(bitmapOff, 0, 0, null);
        canvas.drawBitmap(bitmapMask, 0, 0, maskPaint);
        canvas.restoreToCount(sc);

    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;
        switch (event.getAction()) {
            // Falls through into default, so it also redraws and passes the event to View's
            // handling.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
            default:
                invalidate();
                ret = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                // A release under half of maxOffset snaps back; one over half flips the state.
                // invalidate only schedules a draw, so that draw sees offset 0 and the new state.
                if (Math.abs(offset) > 0 && Math.abs(offset) < maxOffset / 2) {
                    offset = 0;
                    invalidate();
                } else if (Math.abs(offset) > maxOffset / 2 && Math.abs(offset) <= maxOffset) {
                    offset = (offset > 0)? maxOffset : -(maxOffset);
                    checked = !checked;
                    if (listener != null) {
                        listener.onChanged(this, checked);
                    }
                    invalidate();
                    offset = 0;
                } else if (offset == 0 && moved){
                    offset = 0;
                    moved = false;
                } else {
                    ret = super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                // Measured from the down point. It is zeroed when it points the way the switch
                // cannot go: left while checked, right while unchecked.
                offset = (int) (currentX - downX);
                if ((checked && offset < 0) || (!checked && offset > 0)) {
                    moved = true;
                    offset = 0;
                }
                if (Math.abs(offset) > maxOffset) {
                    offset = (offset > 0)? maxOffset : -(maxOffset);
                }
                invalidate();
                break;
        }
        return ret;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        offset = (checked)? maxOffset : -(maxOffset);
        checked = !checked;
        if (listener != null) {
            listener.onChanged(this, checked);
        }
        invalidate();
        offset = 0;
    }

    public interface OnChangeListener {
        void onChanged(MySensorSwitch mySwitch, boolean isChecked);
    }
}
