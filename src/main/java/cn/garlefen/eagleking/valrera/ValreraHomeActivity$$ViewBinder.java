/*
 * Binds the home screen's six views to the activity's fields and sends clicks on the back and
 * right buttons to the activity's onClick. bind must run before the activity reads any bound
 * field, and unbind clears them again.
 */
package cn.garlefen.eagleking.valrera;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class ValreraHomeActivity$$ViewBinder<T extends ValreraHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the layout has no view with this id, so a
    // missing view stops binding here.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // The debouncing listener ignores repeat clicks that arrive before the first click is handled,
    // then passes the click on to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rv_content = finder.castView(finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'"), R.id.rv_content, "field 'rv_content'");
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    // The same view variable is reused, and listeners are attached only to the two clickable
    // views.
    view = finder.findRequiredView(source, R.id.ibtn_right, "field 'ibtn_right' and method 'onClick'");
    target.ibtn_right = finder.castView(view, R.id.ibtn_right, "field 'ibtn_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rl_device = finder.castView(finder.findRequiredView(source, R.id.rl_device, "field 'rl_device'"), R.id.rl_device, "field 'rl_device'");
    target.tv_device_name = finder.castView(finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'"), R.id.tv_device_name, "field 'tv_device_name'");
  }

  /**
   * Nulls every field set in bind, so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.rl_back = null;
    target.rv_content = null;
    target.tv_title = null;
    target.ibtn_right = null;
    target.rl_device = null;
    target.tv_device_name = null;
  }
}
