/*
 * Contract for one kind of row in MultiItemTypeAdapter: its layout, the test for which items it
 * claims, and how it binds them.
 */
package cn.garlefen.eagleking.adapter.base;

/**
 * 列表里一种条目：它的布局、它负责哪些数据、怎样填数据
 */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
