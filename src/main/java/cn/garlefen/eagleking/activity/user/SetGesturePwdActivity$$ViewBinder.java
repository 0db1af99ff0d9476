/*
 * Connects the views of the gesture screen to SetGesturePwdActivity's fields and sends taps on
 * back, confirm, forget-gesture and redraw to its onClick. bind finds each view by id, casts it to
 * its field type and attaches debouncing click listeners, which drop rapid repeats. unbind nulls
 * the fields again. findRequiredView fails with the given description when an id is absent from
 * the layout.
 */
package cn.garlefen.eagleking.activity.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.widget.fingerview.GestureLockViewGroup;

public class SetGesturePwdActivity$$ViewBinder<T extends SetGesturePwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A single lookup feeds both the rl_back field and its listener.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    // fl_bottom and my_gesture_view need no listener: the activity drives them itself.
    target.fl_bottom = finder.castView(finder.findRequiredView(source, R.id.fl_bottom, "field 'fl_bottom'"), R.id.fl_bottom, "field 'fl_bottom'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
    target.tv_confirm = finder.castView(view, R.id.tv_confirm, "field 'tv_confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.my_gesture_view = finder.castView(finder.findRequiredView(source, R.id.my_gesture_view, "field 'my_gesture_view'"), R.id.my_gesture_view, "field 'my_gesture_view'");
    target.tv_draw_hint = finder.castView(finder.findRequiredView(source, R.id.tv_draw_hint, "field 'tv_draw_hint'"), R.id.tv_draw_hint, "field 'tv_draw_hint'");
    view = finder.findRequiredView(source, R.id.tv_forget_gesture, "field 'tv_forget_gesture' and method 'onClick'");
    target.tv_forget_gesture = finder.castView(view, R.id.tv_forget_gesture, "field 'tv_forget_gesture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Redraw has a listener but no field, so unbind leaves nothing for it.
    view = finder.findRequiredView(source, R.id.tv_redraw, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the seven fields; the listeners remain on the views.
   */
  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.fl_bottom = null;
    target.tv_confirm = null;
    target.my_gesture_view = null;
    target.tv_draw_hint = null;
    target.tv_forget_gesture = null;
  }
}
