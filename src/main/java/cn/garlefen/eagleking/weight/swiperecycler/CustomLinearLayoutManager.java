/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at runtime.
 */
package cn.garlefen.eagleking.weight.swiperecycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可以关掉竖直滚动的列表布局（放在可滚动的父布局里时用）
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // When disabled the list does not scroll itself, leaving vertical drags to an enclosing
        // scrolling parent.
        return scrollEnabled && super.canScrollVertically();
    }
}
