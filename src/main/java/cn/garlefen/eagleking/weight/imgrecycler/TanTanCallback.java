/*
 * Lets the top card of the stack be swiped left or right, then moves that entry from the end of
 * the list to the front and refreshes the adapter. The list it is given must be the one the
 * adapter shows, since position checks and the reordering both act on it.
 */
package cn.garlefen.eagleking.weight.imgrecycler;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.List;

/**
 * 左右滑走最上面的卡片：它放到这一摞的最下面
 */
public class TanTanCallback extends ItemTouchHelper.SimpleCallback {
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter adapter;
    private final List list;

    public TanTanCallback(RecyclerView recyclerView, RecyclerView.Adapter adapter, List list) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.list = list;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 只有最上面一张能滑
        if (viewHolder.getLayoutPosition() != list.size() - 1) {
            return 0;
        }
        return super.getMovementFlags(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // For [A, B, C], swiping C gives [C, A, B], so C becomes the bottom card and B is now on
        // top.
        Object top = list.remove(viewHolder.getLayoutPosition());
        list.add(0, top);
        // A full refresh re-runs the stack layout so every card gets its new level's scale and
        // offset.
        adapter.notifyDataSetChanged();
    }
}
