/*
 * Connects the views of GwellDeviceInfoActivity's layout to its fields and click handler through
 * ButterKnife's Finder, which looks each id up in source. bind fills four fields and routes clicks
 * on the back, name and password rows to target.onClick, each through a DebouncingOnClickListener
 * that drops rapid repeat clicks. unbind clears only the fields, so the listeners stay attached to
 * the views.
 */
package cn.garlefen.eagleking.gwell;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class GwellDeviceInfoActivity$$ViewBinder<T extends GwellDeviceInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every view that gets a listener, because the back row needs both
        // a field and a click handler.
        View view;
        view = (View) finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = (RelativeLayout) finder.castView(view, R.id.rl_back, "field 'rl_back'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        // The three TextViews only need fields, so each is looked up and cast in one step with no
        // listener attached.
        target.tv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.tv_device_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'"), R.id.tv_device_name, "field 'tv_device_name'");
        target.tv_device_id = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_device_id, "field 'tv_device_id'"), R.id.tv_device_id, "field 'tv_device_id'");
        // The name and password rows are never stored on target; only their click listener is
        // attached, and it leads to the same onClick as the back row.
        view = (View) finder.findRequiredView(source, R.id.rl_device_name, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.rl_edit_pwd, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's hold on views that are no longer shown.
        target.rl_back = null;
        target.tv_title = null;
        target.tv_device_name = null;
        target.tv_device_id = null;
    }
}
