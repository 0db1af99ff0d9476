/*
 * Draws a round button: a circle that is either filled with the fill colour or drawn as a white
 * outline. Text is centred on it, and an optional icon is centred at its intrinsic size. Styled
 * attributes are read once at construction into paints and fields. The public setters later change
 * the circle paint or the icon and request a redraw.
 */
package cn.garlefen.eagleking.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.garlefen.eagleking.R;

public class MyCircleButton extends View {
    private int size;
    private Paint circlePaint;
    private Paint textPaint;
    private Rect textBounds;
    private String text;
    private Drawable icon;
    private boolean hollow;
    private int fillColor;
    int strokeColor = 0xffffffff;
    private Paint borderPaint;

    public MyCircleButton(Context context) {
        this(context, null);
    }

    public MyCircleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Attributes are read by position in R.styleable.MyCircleButton: 0 fill colour (default
     * black), 1 stroke width (default 2px), 3 text colour (default white), 4 text size (default
     * 14px), 5 text, 6 icon and 7 hollow (default false). size is 58dp converted to pixels with
     * the system display metrics.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, Resources.getSystem().getDisplayMetrics());
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyCircleButton);
        fillColor = typedArray.getColor(0, Color.BLACK);
        float strokeWidth = typedArray.getDimension(1, 2);
        hollow = typedArray.getBoolean(7, false);
        int textColor = typedArray.getColor(3, Color.WHITE);
        float textSize = typedArray.getDimension(4, 14);
        text = typedArray.getString(5);
        icon = typedArray.getDrawable(6);
        typedArray.recycle();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        if (hollow) {
            circlePaint.setColor(0xffffffff);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(strokeWidth);
        } else {
            circlePaint.setColor(fillColor);
        }
        // onDraw measures and draws text on every pass, so a missing or empty string becomes ""
        // here rather than staying null.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(0xffffffff);
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.STROKE);
        textBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre is half the measured width and height, and the radius is half the width less
        // 4px. A 116px-wide view, for example, gets a circle of radius 54 centred at (58, 58).
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, getMeasuredWidth() / 2 - 4, circlePaint);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        // The baseline sits half the text-bounds height below the centre. Bounds 20px tall, for
        // example, put it 10px lower, which roughly centres the glyphs vertically.
        canvas.drawText(text, getMeasuredWidth() / 2, getMeasuredHeight() / 2 + +textHeight / 2, textPaint);
        if (icon != null) {
            icon.setBounds(getMeasuredWidth() / 2 - icon.getIntrinsicWidth() / 2, getMeasuredHeight() / 2 - icon.getIntrinsicHeight() / 2, getMeasuredWidth() / 2 + icon.getIntrinsicWidth() / 2, getMeasuredHeight() / 2 + icon.getIntrinsicHeight() / 2);
            icon.draw(canvas);
        }
    }

    public void setFilled() {
        hollow = false;
        // Setting the colour also restores its alpha, so this undoes setTransparent. hollow is
        // cleared here, while setStroked leaves it unchanged.
        circlePaint.setColor(fillColor);
        circlePaint.setStyle(Paint.Style.FILL);
        postInvalidate();
    }

    public void setStroked() {
        circlePaint.setColor(0xffffffff);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(4);
        postInvalidate();
    }

    public void setTransparent() {
        // Only the circle paint loses its alpha, so the text and icon are still drawn. A later
        // setFilled or setStroked brings the circle back through setColor.
        circlePaint.setAlpha(0);
        postInvalidate();
    }

    public void setButtonImg(final int resour) {
        icon = getResources().getDrawable(resour);
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                measureSize(widthMeasureSpec),
                measureSize(heightMeasureSpec));
    }

    private int measureSize(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                // With an exact spec the parent's size is used as is, separately for width and
                // height.
                result = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
            default:
                result = MeasureSpec.makeMeasureSpec(size * 2, MeasureSpec.EXACTLY);
                break;
        }
        return result;
    }
}
