/*
 * A GridLayoutManager with only the two-argument constructor.
 */
package cn.garlefen.eagleking.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 网格列表的布局管理器
 */
public class MyGridLayoutManager extends GridLayoutManager {
    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
