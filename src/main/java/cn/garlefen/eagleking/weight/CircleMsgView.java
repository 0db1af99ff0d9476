/*
 * Draws a filled circle in a fixed colour, centred in the view.
 */
package cn.garlefen.eagleking.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形提示视图
 */
public class CircleMsgView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff96d6f4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so the circle always fits; for a 100×60 view it is
        // 30.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
