/*
 * Connects LinkageSensorActivity to its layout. bind finds the back button, title, tab strip and
 * pager by id, stores them in the activity's fields and sends back-button clicks to its onClick;
 * unbind clears the fields again.
 */
package cn.garlefen.eagleking.activity.linkage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class LinkageSensorActivity$$ViewBinder<T extends LinkageSensorActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing, so bind needs
        // a layout that already holds all four views.
        view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.tl_tab, "field 'tl_tab'");
        target.tl_tab = finder.castView(view, R.id.tl_tab, "field 'tl_tab'");
        view = finder.findRequiredView(source, R.id.vp_content, "field 'vp_content'");
        target.vp_content = finder.castView(view, R.id.vp_content, "field 'vp_content'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listener set in bind stays on the back view.
        target.rl_back = null;
        target.tv_title = null;
        target.tl_tab = null;
        target.vp_content = null;
    }
}
