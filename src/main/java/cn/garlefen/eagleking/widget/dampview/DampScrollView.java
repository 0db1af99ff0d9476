/*
 * Gives a ScrollView the same edge rule for touch gestures. ACTION_DOWN forbids the parent to
 * intercept. Each ACTION_MOVE lets the parent intercept again when the drag is mostly horizontal,
 * or when a vertical drag pushes past the top or bottom as isAtTop and isAtBottom judge it.
 */
package cn.garlefen.eagleking.widget.dampview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DampScrollView extends ScrollView {
	private float downX;
	private float downY;

	public DampScrollView(Context context) {
		this(context, null);
	}

	public DampScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.scrollViewStyle);
	}

	public DampScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				float moveX = ev.getX() - downX;
				float moveY = ev.getY() - downY;
				// Starts true, so a mostly horizontal move always releases the gesture to the
				// parent.
				boolean allow = true;
				// 判断是否到边,并告诉父View是否滑动到边
				if (Math.abs(moveY) > Math.abs(moveX)) {
					if (moveY > 0) {
						allow = isAtTop();
					} else {
						allow = isAtBottom();
					}
				}
				getParent().requestDisallowInterceptTouchEvent(!allow);
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public boolean isAtTop() {
		return getScrollY() <= 0;
	}

	public boolean isAtBottom() {
		// At the bottom when scroll offset plus visible height reaches the content range, e.g.
		// range 2000 and height 800 need scrollY of at least 1200.
		return getScrollY() + getHeight() >= computeVerticalScrollRange();
	}
}
