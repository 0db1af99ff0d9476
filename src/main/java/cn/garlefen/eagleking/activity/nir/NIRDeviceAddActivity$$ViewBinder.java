/*
 * Binds NIRDeviceAddActivity's title, back area and grid container to its fields, and forwards
 * clicks on the back area and on the entries my_tv, my_air, my_stbox and my_custom to the
 * activity's onClick. It implements ButterKnife.ViewBinder directly, with no parent binder, so it
 * handles only these views. unbind clears the three stored fields.
 */
package cn.garlefen.eagleking.activity.nir;

import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class NIRDeviceAddActivity$$ViewBinder<T extends NIRDeviceAddActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.tv_title = (TextView)finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        // rl_back is both stored in a field and made clickable, so the one lookup serves both.
        view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = (RelativeLayout)finder.castView(view, R.id.rl_back, "field 'rl_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.gl_content = (GridLayout)finder.castView((View) finder.findRequiredView(source, R.id.gl_content, "field 'gl_content'"), R.id.gl_content, "field 'gl_content'");
        ((View) finder.findRequiredView(source, R.id.my_tv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.my_air, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.my_stbox, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.my_custom, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared. The click listeners stay on the views.
        target.tv_title = null;
        target.rl_back = null;
        target.gl_content = null;
    }
}
