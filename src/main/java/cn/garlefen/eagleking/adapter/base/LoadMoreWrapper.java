/*
 * Wraps an adapter and may add one trailing row at the position equal to the inner count.
 * footerType decides on every call whether that row exists and which kind it is, and getItemCount
 * and getItemViewType both use it, so they agree. The listener fires when the load-more row is
 * bound, which is how the next page gets requested.
 */
package cn.garlefen.eagleking.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 在列表末尾加一行：“加载更多”显示出来时请求下一页；加载完后换成“已全部加载”
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Values near Integer.MAX_VALUE keep these types apart from the inner adapter's own types.
     */
    private static final int TYPE_LOAD_MORE = Integer.MAX_VALUE - 1;
    private static final int TYPE_COMPLETED = Integer.MAX_VALUE - 2;
    private final RecyclerView.Adapter inner;
    private int loadMoreLayout;
    private int completedLayout;
    private boolean completed;
    private LoadMoreListener listener;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        inner = adapter;
    }

    public void setLoadMoreView(int layoutId) {
        loadMoreLayout = layoutId;
    }

    public void setLoadCompletedView(int layoutId) {
        completedLayout = layoutId;
    }

    /**
     * Only stores the flag; the caller has to notify the adapter before the trailing row changes.
     */
    public void setLoadCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    /** 列表为空时不加这一行 */
    private int footerType() {
        if (inner.getItemCount() == 0) {
            return 0;
        }
        if (completed) {
            // 0 means no row: it is returned when completed is set but there is no completed
            // layout, or when not completed and either the load-more layout or the listener is
            // missing.
            return completedLayout != 0 ? TYPE_COMPLETED : 0;
        }
        return loadMoreLayout != 0 && listener != null ? TYPE_LOAD_MORE : 0;
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + (footerType() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == inner.getItemCount() ? footerType() : inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE || viewType == TYPE_COMPLETED) {
            return ViewHolder.inflate2(parent.getContext(), parent, viewType == TYPE_LOAD_MORE ? loadMoreLayout : completedLayout);
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == inner.getItemCount()) {
            // The completed row triggers nothing; the load-more row calls the listener every time
            // it is bound, including rebinding after scrolling back to it.
            if (holder.getItemViewType() == TYPE_LOAD_MORE && listener != null) {
                listener.onLoadMoreRequested();
            }
            return;
        }
        inner.onBindViewHolder(holder, position);
    }

    public interface LoadMoreListener {
        void onLoadMoreRequested();
    }
}
