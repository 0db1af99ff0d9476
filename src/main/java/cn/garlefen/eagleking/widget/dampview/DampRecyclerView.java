/*
 * Makes a RecyclerView hand a drag to its parent only when the list is already at an edge. On
 * every dispatched touch event it first reads the first and last visible adapter positions from
 * the layout manager. On ACTION_DOWN it stops the parent from intercepting. On each ACTION_MOVE it
 * compares the offset from the down point with those positions and child bounds, then lets the
 * parent intercept again for horizontal drags or for vertical drags past the top or bottom.
 */
package cn.garlefen.eagleking.widget.dampview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DampRecyclerView extends RecyclerView {
	private int lastVisiblePosition; //最后一个可见Item的位置
	private int firstVisiblePosition; //第一个可见Item的位置
	/**
	 * Allocated once, on the first touch with a StaggeredGridLayoutManager, with one slot per
	 * span, then refilled on every event.
	 */
	private int[] lastVisiblePositions; //StaggeredGridLayoutManager最后一个可见Item的位置数组
	private int[] firstVisiblePositions; //StaggeredGridLayoutManager第一个可见Item的位置数组

	private boolean atTop; //滑动到顶部
	private boolean atBottom; //滑动到底部
	/**
	 * Overwritten on every ACTION_DOWN; move offsets are measured from this point, not from the
	 * previous move.
	 */
	private float downX = -1;
	private float downY;

	public DampRecyclerView(Context context) {
		this(context, null);
	}

	public DampRecyclerView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DampRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		RecyclerView.LayoutManager lm = getLayoutManager();
		// GridLayoutManager is a subclass of LinearLayoutManager, so it must be tested first; both
		// branches read the positions the same way.
		if (lm instanceof GridLayoutManager) {
			lastVisiblePosition = ((GridLayoutManager) lm).findLastVisibleItemPosition();
			firstVisiblePosition = ((GridLayoutManager) lm).findFirstVisibleItemPosition();
		} else if (lm instanceof LinearLayoutManager) {
			lastVisiblePosition = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
			firstVisiblePosition = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
		} else if (lm instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) lm;
			if (null == lastVisiblePositions) {
				lastVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
				firstVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
			}
			staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
			staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
			// Across spans the list's last visible item is the largest position and its first is
			// the smallest, e.g. last [7, 8] gives 8 and first [0, 1] gives 0.
			lastVisiblePosition = findMax(lastVisiblePositions);
			firstVisiblePosition = findMin(firstVisiblePositions);
		} else {
			// Any other layout manager makes the first touch event throw.
			throw new RuntimeException(
					"Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
		}

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				// The child claims the gesture at the start; ACTION_MOVE decides later whether to
				// release it.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				float moveX = ev.getX() - downX;
				float moveY = ev.getY() - downY;
				boolean allow;
				// 判断是否到边,并告诉父View是否滑动到边
				if (Math.abs(moveY) > Math.abs(moveX)) {
					if (moveY > 0) {
						// Dragging down reaches the top when adapter item 0 is visible and the
						// first child's top edge is not above the view's top.
						atTop = (firstVisiblePosition == 0 && getChildAt(0).getTop() >= 0);
						allow = atTop;
					} else {
						int visibleItemCount = lm.getChildCount();
						int totalItemCount = lm.getItemCount();
						// Dragging up reaches the bottom when at least one child is laid out, the
						// last adapter item is visible, e.g. position 19 of 20, and the last
						// child's bottom fits inside the view height.
						atBottom = visibleItemCount > 0 && (lastVisiblePosition >= totalItemCount - 1
								&& getChildAt(getChildCount() - 1).getBottom() <= getHeight());
						allow = atBottom;
					}
				} else {
					allow = true;
				}
				// allow true lets the parent intercept the rest of the gesture.
				getParent().requestDisallowInterceptTouchEvent(!allow);
				break;
			default:
				break;
		}
		// The event is still delivered to RecyclerView whatever the parent was told.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Reads element 0 before looping, so the array must be non-empty.
	 */
	private int findMin(int[] firstVisiblePositions) {
		int min = firstVisiblePositions[0];
		for (int i = 0; i < firstVisiblePositions.length; i++) {
			if (firstVisiblePositions[i] < min) {
				min = firstVisiblePositions[i];
			}
		}
		return min;
	}

	private int findMax(int[] lastVisiblePositions) {
		int max = lastVisiblePositions[0];
		for (int i = 0; i < lastVisiblePositions.length; i++) {
			if (lastVisiblePositions[i] > max) {
				max = lastVisiblePositions[i];
			}
		}
		return max;
	}
}
