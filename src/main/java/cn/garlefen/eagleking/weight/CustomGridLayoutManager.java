/*
 * A GridLayoutManager whose vertical scrolling can be switched off at runtime.
 */
package cn.garlefen.eagleking.weight;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 可以关掉竖直滚动的网格布局（放在 ScrollView 里时用）
 */
public class CustomGridLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled = true;

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Combining with super keeps a horizontal grid non-scrollable vertically even when
        // enabled.
        return scrollEnabled && super.canScrollVertically();
    }
}
