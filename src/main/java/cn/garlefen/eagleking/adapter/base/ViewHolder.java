/*
 * Wraps a RecyclerView item view and caches its child views by id in a SparseArray, so repeated
 * binds of the same row call findViewById at most once per id. The static factories build a holder
 * either from an existing view or by inflating a layout. Each setter resolves its view through
 * findView and returns the holder, so calls can be chained.
 */
package cn.garlefen.eagleking.adapter.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    /**
     * Child views keyed by id. findView fills this lazily, and entries stay for the holder's
     * lifetime.
     */
    private SparseArray<View> views;

    public ViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        views = new SparseArray<>();
    }

    /**
     * 从view构造
     */
    public static ViewHolder wrap(Context context, View view) {
        return new ViewHolder(context, view);
    }

    /**
     * 根据布局构造
     */
    public static ViewHolder inflate2(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false, so the parent only supplies layout params; the RecyclerView adds
        // the view itself when the holder is used.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(context, view);
        return holder;
    }

    /**
     * 根据id找子view
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A cache miss searches the item view once and stores the result. If the id is absent,
        // null is cached and returned, and the setters then throw a NullPointerException when they
        // use it.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the type is inferred from the caller's assignment, so a wrong view type
        // shows up as a ClassCastException at the call site, not here.
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * 设置文本
     */
    public ViewHolder setText3(int viewId, String text) {
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 设置图片
     */
    public ViewHolder setImageResource2(int viewId, int resId) {
        ImageView iv = findView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * 设置背景
     */
    public ViewHolder setBackgroundResource2(int viewId, int resId) {
        View iv = findView(viewId);
        iv.setBackgroundResource(resId);
        return this;
    }

    /**
     * 设置背景
     */
    public RecyclerView.ViewHolder setBackgroundDrawable2(int viewId, Drawable drawable) {
        View iv = findView(viewId);
        iv.setBackgroundDrawable(drawable);
        return this;
    }

    /**
     * 设置文字颜色
     */
    public ViewHolder setTextColor2(int viewId, int textColor) {
        TextView tv = findView(viewId);
        tv.setTextColor(textColor);
        return this;
    }

    /**
     * 设置可见性
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // Hiding uses GONE, so the view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置监听
     */
    public ViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    // ---- 门铃 ----
    public ViewHolder setImageBitmap(int viewId, android.graphics.Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }
}
