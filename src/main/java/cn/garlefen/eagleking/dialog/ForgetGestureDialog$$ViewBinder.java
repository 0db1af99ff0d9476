/*
 * Wires ForgetGestureDialog to its layout through ButterKnife. bind looks up each required view in
 * source, casts it into the dialog's field, and routes taps on the confirm view to the dialog's
 * onClick. unbind clears the fields afterwards.
 */
package cn.garlefen.eagleking.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class ForgetGestureDialog$$ViewBinder<T extends ForgetGestureDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_pwd_unlock, "field 'rl_pwd_unlock'");
    target.rl_pwd_unlock = finder.castView(view, R.id.rl_pwd_unlock, "field 'rl_pwd_unlock'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    // The confirm view is only listened to and not stored, so unbind has nothing to clear for it.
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
    target.rl_pwd_unlock = null;
    target.et_pwd = null;
  }
}
