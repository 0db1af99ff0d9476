/*
 * Binds the add-device screen's back button, save text, title and three input fields, and routes
 * clicks on the back button and the save text to the activity's onClick. unbind clears all six
 * fields.
 */
package cn.garlefen.eagleking.gwell;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class AddGwellActivity$$ViewBinder<T extends AddGwellActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The field tv_save is bound to the view with id tv_right_msg, so onClick must switch on
        // R.id.tv_right_msg to handle a save.
        view = finder.findRequiredView(source, R.id.tv_right_msg, "field 'tv_save' and method 'onClick'");
        target.tv_save = finder.castView(view, R.id.tv_right_msg, "field 'tv_save'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The title and the three inputs are bound without listeners; the activity only reads
        // their text or sets errors on them.
        target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.et_device_no = finder.castView(finder.findRequiredView(source, R.id.et_device_no, "field 'et_device_no'"), R.id.et_device_no, "field 'et_device_no'");
        target.et_device_name = finder.castView(finder.findRequiredView(source, R.id.et_device_name, "field 'et_device_name'"), R.id.et_device_name, "field 'et_device_name'");
        target.et_device_pwd = finder.castView(finder.findRequiredView(source, R.id.et_device_pwd, "field 'et_device_pwd'"), R.id.et_device_pwd, "field 'et_device_pwd'");
    }

    @Override
    public void unbind(final T target) {
        // Only the field references are cleared; listeners stay on the views.
        target.rl_back = null;
        target.tv_save = null;
        target.tv_title = null;
        target.et_device_no = null;
        target.et_device_name = null;
        target.et_device_pwd = null;
    }
}
