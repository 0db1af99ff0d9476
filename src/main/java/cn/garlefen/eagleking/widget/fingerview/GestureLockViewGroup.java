/*
 * Runs a 3×3 pattern lock. The group creates nine GestureLockView children, sizes itself as a
 * square and places them in a grid, numbering them 1 to 9 by index. Touch events add the points
 * under the finger to chosen, and dispatchDraw connects them with a line that follows the finger
 * while drawing. On lift the pattern is reported and, if an answer is set, compared with it,
 * counting mismatches toward the limit.
 */
package cn.garlefen.eagleking.widget.fingerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.garlefen.eagleking.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势锁：3×3 个 GestureLockView（编号 1..9），手指划过的点依次连线；抬起时回调划过的点，
 * 设了答案时再回调是否相符，不符的次数到了上限回调 onExceedBoundary
 */
public class GestureLockViewGroup extends ViewGroup {
    private static final int COUNT = 3;
    /**
     * Chosen point numbers in the order they were touched; number n maps to child n - 1.
     */
    private final List<Integer> chosen = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Expected pattern, or null when none is set; null skips checking.
     */
    private List<Integer> answer;
    private int exceedBoundary = 5;
    /**
     * Mismatches since the last setAnswer; nothing else clears it.
     */
    private int unmatched;
    /**
     * True between finger down and finger up; only then does the line extend to the finger.
     */
    private boolean drawing;
    private float fingerX, fingerY;
    private GestureListener listener;

    public interface GestureListener {
        void onGestureBegin();

        void onGestureComplete(List<Integer> password);

        void onExceedBoundary(int exceedLimitTimes);

        void onCheckResult(boolean matched);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < COUNT * COUNT; i++) {
            // Children are added in row-major order, which onLayout and the 1..9 numbering both
            // rely on.
            addView(new GestureLockView(context, Color.parseColor("#cccccc"), Color.parseColor("#cccccc"),
                    Color.parseColor("#96d6f4"), Color.parseColor("#1565c0"),
                    Color.parseColor("#1565c0"), Color.parseColor("#1565c0")));
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dpToPx(context, 4));
        paint.setColor(Color.parseColor("#1565c0"));
    }

    public void setOnGestureLockViewListener(GestureListener listener) {
        this.listener = listener;
    }

    public void setAnswer(List<Integer> answer) {
        // The list is copied, so later changes to the caller's list do not alter the answer, and
        // the mismatch count starts again.
        this.answer = answer == null ? null : new ArrayList<>(answer);
        unmatched = 0;
    }

    public List<Integer> getAnswer() {
        return answer;
    }

    public void clearAnswer() {
        answer = null;
    }

    public void setUnMatchExceedBoundary(int times) {
        exceedBoundary = times;
    }

    public void setFingerLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** 清掉划过的点和连线 */
    public void resetView() {
        chosen.clear();
        drawing = false;
        // Every child is assumed to be a GestureLockView, as created in the constructor.
        for (int i = 0; i < getChildCount(); i++) {
            ((GestureLockView) getChildAt(i)).setMode(GestureLockView.LockStatus.STATUS_NO_FINGER);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The side is the width, or the smaller of width and height when height is constrained;
        // e.g. 900 by at-most 1200 gives 900 and cells of 300.
        int side = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            side = Math.min(side, MeasureSpec.getSize(heightMeasureSpec));
        }
        int cell = MeasureSpec.makeMeasureSpec(side / COUNT, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cell, cell);
        }
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = getMeasuredWidth() / COUNT;
        for (int i = 0; i < getChildCount(); i++) {
            // Index i goes to column i % 3, row i / 3; with 300 px cells child 4 (point 5) is at
            // (300, 300), the centre.
            int left = i % COUNT * cell;
            int top = i / COUNT * cell;
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch clears the previous pattern before starting another.
                resetView();
                drawing = true;
                if (listener != null) {
                    listener.onGestureBegin();
                }
                choose();
                break;
            case MotionEvent.ACTION_MOVE:
                choose();
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // Points are switched to the finger-up look before the listener runs.
                for (int number : chosen) {
                    ((GestureLockView) getChildAt(number - 1)).setMode(GestureLockView.LockStatus.STATUS_FINGER_UP);
                }
                // A touch that crossed no point reports nothing and counts as no mismatch.
                if (!chosen.isEmpty() && listener != null) {
                    // 先记下答案：onGestureComplete 里可能把这次划的设成答案
                    List<Integer> expected = answer;
                    listener.onGestureComplete(new ArrayList<>(chosen));
                    if (expected != null) {
                        // List equality is order-sensitive, so 1-2-3 does not match 3-2-1.
                        boolean matched = expected.equals(chosen);
                        listener.onCheckResult(matched);
                        // With the default limit 5 the fifth mismatch calls onExceedBoundary, and
                        // since the count is not cleared each further mismatch calls it again.
                        if (!matched && ++unmatched >= exceedBoundary) {
                            listener.onExceedBoundary(exceedBoundary);
                        }
                    }
                }
                break;
        }
        invalidate();
        // Consuming every event keeps the MOVE and UP events coming after DOWN.
        return true;
    }

    /** 手指落在某个点的圆内时选中它 */
    private void choose() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A point is hit within 0.4 of its cell width from its centre, e.g. 120 px for 300 px
            // cells.
            float radius = child.getWidth() * 0.4f;
            float dx = fingerX - (child.getLeft() + child.getRight()) / 2f;
            float dy = fingerY - (child.getTop() + child.getBottom()) / 2f;
            // The contains check lets each point be chosen once per gesture, in the order first
            // reached.
            if (!chosen.contains(i + 1) && dx * dx + dy * dy <= radius * radius) {
                chosen.add(i + 1);
                ((GestureLockView) child).setMode(GestureLockView.LockStatus.STATUS_FINGER_ON);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the connecting line on top of the points.
        super.dispatchDraw(canvas);
        path.reset();
        for (int i = 0; i < chosen.size(); i++) {
            View child = getChildAt(chosen.get(i) - 1);
            float x = (child.getLeft() + child.getRight()) / 2f;
            float y = (child.getTop() + child.getBottom()) / 2f;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (drawing && !chosen.isEmpty()) {
            path.lineTo(fingerX, fingerY);
        }
        canvas.drawPath(path, paint);
    }
}
