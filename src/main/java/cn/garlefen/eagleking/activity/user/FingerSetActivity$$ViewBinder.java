/*
 * Connects the views of the fingerprint settings screen to FingerSetActivity's fields and sends
 * taps on the back, fingerprint and gesture rows to its onClick. bind looks up each view by id,
 * casts it to the field's type and attaches click listeners. unbind nulls the view fields again.
 * Until bind has run, the fields the activity reads in initData are unset.
 */
package cn.garlefen.eagleking.activity.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.widget.MySwitchView;

public class FingerSetActivity$$ViewBinder<T extends FingerSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so a renamed
    // id surfaces at bind time.
    target.my_gesture_login_switch = finder.castView(finder.findRequiredView(source, R.id.my_gesture_login_switch, "field 'my_gesture_login_switch'"), R.id.my_gesture_login_switch, "field 'my_gesture_login_switch'");
    target.my_finger_unlock_switch = finder.castView(finder.findRequiredView(source, R.id.my_finger_unlock_switch, "field 'my_finger_unlock_switch'"), R.id.my_finger_unlock_switch, "field 'my_finger_unlock_switch'");
    // One lookup of the back row serves both the field and its click listener.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // The debouncing listener drops rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.rl_finger_unlock, "field 'rl_finger_unlock' and method 'onClick'");
    target.rl_finger_unlock = finder.castView(view, R.id.rl_finger_unlock, "field 'rl_finger_unlock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_open_hint = finder.castView(finder.findRequiredView(source, R.id.tv_open_hint, "field 'tv_open_hint'"), R.id.tv_open_hint, "field 'tv_open_hint'");
    // The gesture row gets a listener but no field, which is why unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.rl_gesture_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the six fields are cleared; the listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.my_gesture_login_switch = null;
    target.my_finger_unlock_switch = null;
    target.rl_back = null;
    target.tv_title = null;
    target.rl_finger_unlock = null;
    target.tv_open_hint = null;
  }
}
