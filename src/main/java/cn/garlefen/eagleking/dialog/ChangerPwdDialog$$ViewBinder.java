/*
 * Wires a ChangerPwdDialog to its layout: bind looks up the old and new password fields and the
 * confirm button in the source view, stores the two fields on the target and sends confirm taps to
 * the target's onClick, while unbind clears the stored fields.
 */
package cn.garlefen.eagleking.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class ChangerPwdDialog$$ViewBinder<T extends ChangerPwdDialog>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the given description when the id is absent, so a layout
        // missing these views fails at bind time rather than on first use.
        view = finder.findRequiredView(source, R.id.et_old_pwd, "field 'et_old_pwd'");
        target.et_old_pwd = finder.castView(view, R.id.et_old_pwd, "field 'et_old_pwd'");
        view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'et_new_pwd'");
        target.et_new_pwd = finder.castView(view, R.id.et_new_pwd, "field 'et_new_pwd'");
        view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.et_old_pwd = null;
        target.et_new_pwd = null;
    }
}
