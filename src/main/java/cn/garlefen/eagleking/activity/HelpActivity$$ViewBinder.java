/*
 * Wires HelpActivity's title, back area and list fields to the layout views with those ids.
 * Back-area clicks go through a debouncing listener to the activity's onClick, and unbind nulls
 * all three fields.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class HelpActivity$$ViewBinder<T extends HelpActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Views
        target.tv_title = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        // The back view is looked up once and serves both the field and the click listener; the
        // title and the list get no listener.
        view = (View) finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView) {
                        target.onClick(clickedView);
                    }
                }
        );
        target.rv_content = finder.castView((View) finder.findRequiredView(source,
                R.id.rv_content, "field 'rv_content'"), R.id.rv_content, "field 'rv_content'");
    }

    @Override
    public void unbind(T target) {
        target.tv_title = null;
        target.rl_back = null;
        target.rv_content = null;
    }
}
