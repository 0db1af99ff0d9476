/*
 * Connects the unlock dialog to its layout. bind fills six fields on the target: the finger icon,
 * the gesture lock view, the two switch links, the password row and its input field. Taps on the
 * two links and on the confirm button are routed, debounced, to the target's onClick. unbind nulls
 * the stored fields, so any dialog code that runs afterwards sees null views.
 */
package cn.garlefen.eagleking.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class DoorbellUnlockDialog$$ViewBinder<T extends DoorbellUnlockDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops the bind with an error naming the field when the id is missing from
    // the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_finger, "field 'iv_finger'");
    target.iv_finger = finder.castView(view, R.id.iv_finger, "field 'iv_finger'");
    view = finder.findRequiredView(source, R.id.my_gesture_view, "field 'my_gesture_view'");
    target.my_gesture_view = finder.castView(view, R.id.my_gesture_view, "field 'my_gesture_view'");
    view = finder.findRequiredView(source, R.id.tv_gesture_unlock, "field 'tv_gesture_unlock' and method 'onClick'");
    target.tv_gesture_unlock = finder.castView(view, R.id.tv_gesture_unlock, "field 'tv_gesture_unlock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pwd_unlock, "field 'tv_pwd_unlock' and method 'onClick'");
    target.tv_pwd_unlock = finder.castView(view, R.id.tv_pwd_unlock, "field 'tv_pwd_unlock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_pwd_unlock, "field 'rl_pwd_unlock'");
    target.rl_pwd_unlock = finder.castView(view, R.id.rl_pwd_unlock, "field 'rl_pwd_unlock'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    // Confirm is not stored on the target; it is looked up only to attach the listener, so unbind
    // does not clear it.
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.iv_finger = null;
    target.my_gesture_view = null;
    target.tv_gesture_unlock = null;
    target.tv_pwd_unlock = null;
    target.rl_pwd_unlock = null;
    target.et_pwd = null;
  }
}
