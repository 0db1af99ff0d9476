/*
 * Lets a RecyclerView item be dragged up or down and swaps the matching entries in the backing
 * list so data order follows the screen. The list must be the adapter's own, because the adapter
 * is told only about the move, not given new data.
 */
package cn.garlefen.eagleking.widget.swiperecycler;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;
import java.util.List;

/**
 * 列表拖动排序：拖到哪里，数据就换到哪里
 */
public class MyItemTouchCallBack<T> extends ItemTouchHelper.Callback {
    private final List<T> items;
    private final RecyclerView.Adapter adapter;

    public MyItemTouchCallBack(List<T> items, RecyclerView.Adapter adapter) {
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only vertical drag is enabled and swipe flags are 0, so onSwiped is never reached.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Swapping from and to plus notifyItemMoved keeps the list and adapter in step; dragging
        // item 2 past item 3 swaps them.
        Collections.swap(items, from, to);
        adapter.notifyItemMoved(from, to);
        // Returning true tells ItemTouchHelper the move happened, so the drag continues from the
        // new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
