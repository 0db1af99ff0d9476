/*
 * Connects GwellMediaFragment's annotated fields and its click handler to views found in the given
 * source. bind looks up six views, casts them and stores them in the target, and gives four
 * clickable views a listener that forwards to target.onClick. unbind clears the six stored fields
 * again.
 */
package cn.garlefen.eagleking.gwell;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

/**
 * Implements ButterKnife.ViewBinder for GwellMediaFragment or any subclass, writing straight into
 * the fragment's package-visible fields.
 */
public class GwellMediaFragment$$ViewBinder<T extends GwellMediaFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is missing from source, so the layout must contain all ten
     * ids; the quoted text names the field or method in that failure message.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'");
        target.rv_content = finder.castView(view, R.id.rv_content, "field 'rv_content'");
        view = finder.findRequiredView(source, R.id.rl_header1, "field 'rl_header1'");
        target.rl_header1 = finder.castView(view, R.id.rl_header1, "field 'rl_header1'");
        view = finder.findRequiredView(source, R.id.rl_header2, "field 'rl_header2'");
        target.rl_header2 = finder.castView(view, R.id.rl_header2, "field 'rl_header2'");
        view = finder.findRequiredView(source, R.id.cb_choose_all, "field 'cb_choose_all'");
        target.cb_choose_all = finder.castView(view, R.id.cb_choose_all, "field 'cb_choose_all'");
        view = finder.findRequiredView(source, R.id.fl_delete_container, "field 'fl_delete_container'");
        target.fl_delete_container = finder.castView(view, R.id.fl_delete_container, "field 'fl_delete_container'");
        view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'");
        target.srl_refresh = finder.castView(view, R.id.srl_refresh, "field 'srl_refresh'");
        // The four click targets are only looked up, not stored. Each gets its own
        // DebouncingOnClickListener, which drops clicks that follow too quickly, and passes the
        // clicked view on so target.onClick can switch on its id.
        view = finder.findRequiredView(source, R.id.tv_choose_more, "method 'onClick'");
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

    /**
     * Only the six stored fields are nulled; the click listeners stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.rv_content = null;
        target.rl_header1 = null;
        target.rl_header2 = null;
        target.cb_choose_all = null;
        target.fl_delete_container = null;
        target.srl_refresh = null;
    }
}
