/*
 * Wraps another adapter and appends fixed footer Views after its items: positions below the inner
 * count go to the inner adapter, and the rest map to footers in the order addFootView added them.
 * Each footer gets its own view type, FOOTER_TYPE plus its index, so onCreateViewHolder can tell
 * which View to wrap.
 */
package cn.garlefen.eagleking.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 包一层适配器，在原有条目后面接上若干个固定的尾部 View
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The inner adapter's view types must stay below this value, or they would be taken for
     * footers.
     */
    private static final int FOOTER_TYPE = 200000;
    private final RecyclerView.Adapter inner;
    private final List<View> footers = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        inner = adapter;
    }

    public void addFootView(View view) {
        footers.add(view);
    }

    @Override
    public int getItemViewType(int position) {
        int count = inner.getItemCount();
        // With 3 inner items, position 4 gives type 200001, which selects footers.get(1).
        return position < count ? inner.getItemViewType(position) : FOOTER_TYPE + position - count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= FOOTER_TYPE) {
            return new RecyclerView.ViewHolder(footers.get(viewType - FOOTER_TYPE)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows get no binding; their View is shown as it was added.
        if (position < inner.getItemCount()) {
            inner.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + footers.size();
    }
}
