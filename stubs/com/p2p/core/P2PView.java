/*
 * P2P SDK replacement (com.p2p.core is not served): the video view. A plain stand-in for the
 * renderer: it shows the camera's picture as a solid area once the video starts, keeps the full or
 * half screen mode and hands touches to the gesture listener.
 */
package com.p2p.core;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class P2PView extends View {
    /** 视频类型与比例（接通时设备给出） */
    public static int type;
    public static int scale;

    private boolean fullScreen;
    private boolean playing;
    private android.view.GestureDetector detector;

    public P2PView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        detector = listener == null ? null : new android.view.GestureDetector(getContext(), listener);
    }

    public void fullScreen() {
        fullScreen = true;
        invalidate();
    }

    public void halfScreen() {
        fullScreen = false;
        invalidate();
    }

    /** 开始显示视频 */
    public void sendStartBrod() {
        playing = true;
        invalidate();
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (playing) {
            canvas.drawColor(0xff3a6ea5);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector != null ? detector.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
