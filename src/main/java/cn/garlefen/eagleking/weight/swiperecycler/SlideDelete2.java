/*
 * A horizontal swipe-to-reveal container: the first child sits hidden just left of the second, and
 * dragging the second child right slides both together to uncover the first. A ViewDragHelper does
 * the dragging. Its callback clamps each child's left edge and re-lays out the other child so the
 * two stay edge to edge. When a drag is released, both children settle fully open or fully closed,
 * and the listener is told which. computeScroll keeps the settle animation running, and touch
 * events reach the helper only while sliding is enabled.
 */
package cn.garlefen.eagleking.weight.swiperecycler;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SlideDelete2 extends ViewGroup {
    private ViewDragHelper dragHelper;
    private View backView, frontView;
    /**
     * Cached in onLayout; the clamps, the mirroring layout and the release threshold all read
     * them.
     */
    private int frontWidth, frontHeight;
    private int backWidth, backHeight;
    private OnSlideDeleteListener listener;
    private boolean slideEnabled = true;

    public void setOnSlideDeleteListener(OnSlideDeleteListener listener) {
        this.listener = listener;
    }

    public SlideDelete2(Context context) {
        super(context);
    }

    public SlideDelete2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideDelete2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The back view must be the first child and the front view the second, and both must exist
        // before measuring.
        backView = getChildAt(0);
        frontView = getChildAt(1);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        frontView.measure(widthMeasureSpec, heightMeasureSpec);
        LayoutParams backParams = backView.getLayoutParams();
        int absWidth = MeasureSpec.makeMeasureSpec(backParams.width, MeasureSpec.EXACTLY);
        int absHeight = MeasureSpec.makeMeasureSpec(backParams.height, MeasureSpec.EXACTLY);
        backView.measure(absWidth, absHeight);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        frontWidth = frontView.getMeasuredWidth();
        frontHeight = frontView.getMeasuredHeight();
        frontView.layout(0, 0, frontWidth, frontHeight);
        backWidth = backView.getMeasuredWidth();
        backHeight = backView.getMeasuredHeight();
        // The back view ends at x = 0, so it starts fully off-screen to the left of the front
        // view.
        backView.layout(-backWidth, 0, 0, frontHeight);
    }

    class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return frontView == child || backView == child;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (child == frontView) {
                // The front view's left edge stays within [0, backWidth]. With backWidth 200, a
                // drag to 250 becomes 200 and a drag to -30 becomes 0.
                if (left < 0) {
                    left = 0;
                } else if (left > backWidth) {
                    left = backWidth;
                }
            }
            if (child == backView) {
                // The back view's left edge stays within [-backWidth, 0], which is the front
                // view's range shifted by backWidth.
                if (left > 0) {
                    left = 0;
                } else if (left < -backWidth) {
                    left = -backWidth;
                }
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            //  Y轴滑动极限
            return super.clampViewPositionVertical(child, top, dy);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            invalidate();
            // The other child is re-laid out so the two stay adjacent. With backWidth 200, moving
            // the front view to left 150 places the back view at -50..150.
            if (changedView == frontView) {
                int l = -backWidth + left;
                int t = 0;
                int r = left;
                int b = backHeight;
                backView.layout(l, t, r, b);
            } else {
                int l = backWidth + left;
                int t = 0;
                int r = l + frontWidth;
                int b = frontHeight;
                frontView.layout(l, t, r, b);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // The drag snaps open past half the back width. With backWidth 200, a front left of
            // 150 opens and 80 closes. The listener is called when the finger lifts, before the
            // animation ends.
            if (frontView.getLeft() > backWidth / 2) {
                slideTo(true);
                if (listener != null) listener.onSlideOpened(SlideDelete2.this);
            } else {
                slideTo(false);
                if (listener != null) listener.onSlideClosed(SlideDelete2.this);
            }

            super.onViewReleased(releasedChild, xvel, yvel);
        }
    }

    public void slideTo(boolean open) {
        if (open) {
            dragHelper.smoothSlideViewTo(frontView, backWidth, 0);
            dragHelper.smoothSlideViewTo(backView, 0, 0);
        } else {
            dragHelper.smoothSlideViewTo(frontView, 0, 0);
            dragHelper.smoothSlideViewTo(backView, -backWidth, 0);
        }
        // Starts the redraw cycle that makes computeScroll advance the settle animation.
        invalidate();
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the children one step and returns true until they reach the
        // target, so each frame requests another frame.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /** 能否滑出删除 */
    public void setSlide(boolean enabled) {
        slideEnabled = enabled;
        // Disabling also animates the row closed, so a revealed back view doesn't stay open once
        // swiping is off.
        if (!enabled) {
            slideTo(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slideEnabled) {
            dragHelper.processTouchEvent(event);
        }
        // Every event is consumed, even with sliding disabled, so the helper keeps getting the
        // full gesture after ACTION_DOWN.
        return true;
    }

    public interface OnSlideDeleteListener {
        void onSlideOpened(SlideDelete2 slideDelete);

        void onSlideClosed(SlideDelete2 slideDelete);
    }
}
