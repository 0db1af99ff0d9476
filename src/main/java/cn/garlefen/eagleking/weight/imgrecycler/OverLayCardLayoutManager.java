/*
 * Lays out only the last MAX_SHOW_COUNT items, all centred, so they form a stack with the last
 * item on top. Each lower layer is scaled down and shifted downward by the values in CardConfig,
 * so initConfig must run first.
 */
package cn.garlefen.eagleking.weight.imgrecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 把条目叠成一摞卡片：最后一个在最上面，下面的每层按 CardConfig 缩小、下移
 */
public class OverLayCardLayoutManager extends RecyclerView.LayoutManager {
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Attached views are scrapped before each layout so the same positions can be re-fetched
        // and added again without duplicates.
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        // With 10 items and MAX_SHOW_COUNT 6, positions 4 to 9 are shown; if CardConfig was never
        // initialised, the count of 0 makes first equal count and nothing is laid out.
        int first = Math.max(0, count - CardConfig.MAX_SHOW_COUNT);
        for (int position = first; position < count; position++) {
            View view = recycler.getViewForPosition(position);
            // Views are added in position order, so later positions draw over earlier ones, which
            // puts the last item on top.
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int left = (getWidth() - getDecoratedMeasuredWidth(view)) / 2;
            int top = (getHeight() - getDecoratedMeasuredHeight(view)) / 2;
            layoutDecoratedWithMargins(view, left, top, left + getDecoratedMeasuredWidth(view),
                    top + getDecoratedMeasuredHeight(view));
            // 0 是最上面一张；最底下一张与它上面一张重叠，露出来的是新的一层
            int level = Math.min(count - 1 - position, CardConfig.MAX_SHOW_COUNT - 2);
            view.setScaleX(1 - CardConfig.SCALE_GAP * level);
            view.setScaleY(1 - CardConfig.SCALE_GAP * level);
            view.setTranslationY(CardConfig.TRANS_Y_GAP * level);
        }
    }
}
