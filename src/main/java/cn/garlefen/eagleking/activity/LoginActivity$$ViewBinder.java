/*
 * Binds LoginActivity's account and password fields and sends clicks on the register button, the
 * login text and the forgot-password text to its onClick, which tells them apart by id.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.et_account = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_account, "field 'et_account'"), R.id.et_account, "field 'et_account'");
        target.et_pwd = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'"), R.id.et_pwd, "field 'et_pwd'");
        View view;
        // These three views get listeners but no fields, so unbind has nothing of theirs to clear.
        // Each id must still exist in the layout, or binding throws.
        view = (View) finder.findRequiredView(source, R.id.btn_regist, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_login, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_getpwd, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the two edit-text fields are released, and the listeners stay on their views.
        target.et_account = null;
        target.et_pwd = null;
    }

}
