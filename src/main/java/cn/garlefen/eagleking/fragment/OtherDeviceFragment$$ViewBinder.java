/*
 * Binds the fragment's four view fields to views in its layout and sends clicks on rl_into and
 * btn_add to the fragment's single onClick, which tells them apart by view id. unbind clears the
 * same fields.
 */
package cn.garlefen.eagleking.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class OtherDeviceFragment$$ViewBinder<T extends cn.garlefen.eagleking.fragment.OtherDeviceFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is looked up as required, so if an id is missing from the layout, binding
        // fails with an error that uses the quoted description.
        view = finder.findRequiredView(source, R.id.rl_into, "field 'rl_into' and method 'onClick'");
        target.rl_into = finder.castView(view, R.id.rl_into, "field 'rl_into'");
        // DebouncingOnClickListener ignores a click that arrives right after an earlier one, so a
        // quick double tap runs onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rl_no_device = finder.castView(finder.findRequiredView(source, R.id.rl_no_device, "field 'rl_no_device'"), R.id.rl_no_device, "field 'rl_no_device'");
        target.rl_right = finder.castView(finder.findRequiredView(source, R.id.rl_right, "field 'rl_right'"), R.id.rl_right, "field 'rl_right'");
        view = finder.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'onClick'");
        target.btn_add = finder.castView(view, R.id.btn_add, "field 'btn_add'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(final T target) {
        // Only the fields are cleared here; the click listeners set in bind stay on the views.
        target.rl_into = null;
        target.rl_no_device = null;
        target.rl_right = null;
        target.btn_add = null;
    }
}
