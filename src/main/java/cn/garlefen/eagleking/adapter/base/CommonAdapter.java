/*
 * Narrows MultiItemTypeAdapter to a single layout by registering one delegate that claims every
 * item and passes binding on to the subclass's convert.
 */
package cn.garlefen.eagleking.adapter.base;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

/**
 * 单一布局的列表适配器：子类只写 convert
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> implements Serializable {
    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Claims every item, so getItemViewType always returns 0 and a delegate added
                // later is never chosen.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
