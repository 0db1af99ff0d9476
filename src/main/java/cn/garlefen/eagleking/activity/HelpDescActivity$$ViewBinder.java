/*
 * Binds HelpDescActivity's question text and answer list fields to their layout views. Clicks on
 * the close button reach the activity's onClick through a debouncing listener, and unbind nulls
 * the two fields.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class HelpDescActivity$$ViewBinder<T extends HelpDescActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Views
        target.tv_question = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_question, "field 'tv_question'"), R.id.tv_question, "field 'tv_question'");
        target.rv_content = finder.castView((View) finder.findRequiredView(source,
                R.id.rv_content, "field 'rv_content'"), R.id.rv_content, "field 'rv_content'");
        View view;
        // The close button is needed only for its click listener, so it is not stored in a field
        // and unbind does not touch it.
        view = (View) finder.findRequiredView(source, R.id.ibtn_close, "method 'onClick'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView) {
                        target.onClick(clickedView);
                    }
                }
        );
    }

    @Override
    public void unbind(T target) {
        target.tv_question = null;
        target.rv_content = null;
    }
}
