/*
 * Binds the activity's rv_content field to the RecyclerView with that id when the layout is
 * attached, and clears the field on unbind so the list view is no longer held.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.garlefen.eagleking.R;

public class GatewayLoginMethodActivity$$ViewBinder<T extends GatewayLoginMethodActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Views
        target.rv_content = finder.castView((View) finder.findRequiredView(source,
                R.id.rv_content, "field 'rv_content'"), R.id.rv_content, "field 'rv_content'");
    }

    @Override
    public void unbind(T target) {
        target.rv_content = null;
    }
}
