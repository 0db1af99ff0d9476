/*
 * Binds the activity's view fields to the views found in the source by id, routes clicks on four
 * views to target.onClick, and clears those fields in unbind. Each lookup goes through
 * findRequiredView, so a missing id fails during bind and the description string names the field
 * or method involved. castView turns the found view into the field's declared type. Each click
 * handler is wrapped in a DebouncingOnClickListener, which lets ButterKnife drop rapid repeat
 * clicks before they reach onClick.
 */
package cn.garlefen.eagleking.activity.linkage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class LinkTHSensorActivity$$ViewBinder<T extends LinkTHSensorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // rl_back is both a field and a click target, so the found view is kept in view and gets its
    // listener after the cast.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_right_msg, "field 'tv_right_msg' and method 'onClick'");
    target.tv_right_msg = finder.castView(view, R.id.tv_right_msg, "field 'tv_right_msg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
    target.tv_state = finder.castView(finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'"), R.id.tv_state, "field 'tv_state'");
    target.et_number = finder.castView(finder.findRequiredView(source, R.id.et_number, "field 'et_number'"), R.id.et_number, "field 'et_number'");
    target.tv_msg = finder.castView(finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'"), R.id.tv_msg, "field 'tv_msg'");
    // rl_name and rl_state have no fields; they are looked up only so that they can receive
    // clicks.
    view = finder.findRequiredView(source, R.id.rl_name, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_state, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.tv_right_msg = null;
    target.tv_name = null;
    target.tv_state = null;
    target.et_number = null;
    target.tv_msg = null;
  }
}
