/*
 * Binds the views of MediaVideoFragment's layout to its fields and routes four clickable views to
 * its single onClick handler, in the ButterKnife ViewBinder form. bind looks up each required view
 * by id and casts it to the type of the target's field, while unbind clears the same seven fields
 * so the fragment keeps no references to old views.
 */
package cn.garlefen.eagleking.doorbell;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class MediaVideoFragment$$ViewBinder<T extends MediaVideoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, and the description string
        // names the field in that error. castView then narrows the view to the declared field
        // type.
        view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'");
        target.srl_refresh = finder.castView(view, R.id.srl_refresh, "field 'srl_refresh'");
        view = finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'");
        target.rv_content = finder.castView(view, R.id.rv_content, "field 'rv_content'");
        view = finder.findRequiredView(source, R.id.rl_header1, "field 'rl_header1'");
        target.rl_header1 = finder.castView(view, R.id.rl_header1, "field 'rl_header1'");
        view = finder.findRequiredView(source, R.id.rl_header2, "field 'rl_header2'");
        target.rl_header2 = finder.castView(view, R.id.rl_header2, "field 'rl_header2'");
        view = finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
        target.tv_msg = finder.castView(view, R.id.tv_msg, "field 'tv_msg'");
        view = finder.findRequiredView(source, R.id.cb_choose_all, "field 'cb_choose_all'");
        target.cb_choose_all = finder.castView(view, R.id.cb_choose_all, "field 'cb_choose_all'");
        view = finder.findRequiredView(source, R.id.fl_delete_container, "field 'fl_delete_container'");
        target.fl_delete_container = finder.castView(view, R.id.fl_delete_container, "field 'fl_delete_container'");
        // These four views are not stored in fields and only receive listeners, so unbind has
        // nothing to clear for them. All four share target.onClick, which tells them apart by view
        // id.
        view = finder.findRequiredView(source, R.id.tv_choose_more, "method 'onClick'");
        // The debouncing listener drops a repeated tap that arrives before the previous one has
        // been handled, then forwards the tap to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_completed, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_choose_all, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ibtn_delete, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the seven fields set in bind are cleared here. The click listeners set there are
        // left on their views.
        target.srl_refresh = null;
        target.rv_content = null;
        target.rl_header1 = null;
        target.rl_header2 = null;
        target.tv_msg = null;
        target.cb_choose_all = null;
        target.fl_delete_container = null;
    }
}
