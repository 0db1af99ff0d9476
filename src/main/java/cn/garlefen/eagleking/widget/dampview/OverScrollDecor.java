/*
 * A FrameLayout that lets its child be dragged vertically with ViewDragHelper at half the finger's
 * speed, then slides it back to its margins on release. It intercepts only when the helper asks
 * to, so a child that forbids interception keeps the gesture. computeScroll drives the slide-back
 * animation frame by frame.
 */
package cn.garlefen.eagleking.widget.dampview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class OverScrollDecor extends FrameLayout {
    private ViewDragHelper dragHelper;

    public OverScrollDecor(Context context) {
        this(context, null);
    }

    public OverScrollDecor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollDecor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        try {
            intercept = dragHelper.shouldInterceptTouchEvent(ev);

            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // The child usually consumes ACTION_DOWN, so onTouchEvent would never see it;
                // feeding it here gives the helper the start point it needs before it takes over.
                dragHelper.processTouchEvent(ev);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true keeps the rest of the gesture coming here once it has been intercepted.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling advances the slide started in onViewReleased and reports whether it is
        // still moving; each true result schedules another frame.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child under any pointer can be captured.
            return true;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) releasedChild.getLayoutParams();
            // The child's rest position is taken as its left and top margins; the cast needs
            // MarginLayoutParams, which FrameLayout's own layout params are.
            dragHelper.smoothSlideViewTo(releasedChild, margin.leftMargin, margin.topMargin);
            ViewCompat.postInvalidateOnAnimation(OverScrollDecor.this);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A nonzero vertical range lets the helper treat vertical motion as a drag once it
            // passes the touch slop.
            return Math.abs(child.getHeight());
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Returning the current left pins the child horizontally.
            return child.getLeft();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Moves the child by half the finger's step using integer division, e.g. dy=40 gives
            // 20 and dy=3 gives 1.
            return child.getTop() + dy / 2;
        }
    }
}
