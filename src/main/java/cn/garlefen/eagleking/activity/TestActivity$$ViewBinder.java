/*
 * Assigns TestActivity's two FrameLayout containers from the inflated layout on bind and nulls
 * them on unbind. Both views are required, so a layout missing either fails at bind.
 */
package cn.garlefen.eagleking.activity;

import butterknife.ButterKnife;

import cn.garlefen.eagleking.R;

public class TestActivity$$ViewBinder<T extends TestActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.fl_start_time = finder.castView(finder.findRequiredView(source, R.id.fl_start_time, "field 'fl_start_time'"), R.id.fl_start_time, "field 'fl_start_time'");
    target.fl_end_time = finder.castView(finder.findRequiredView(source, R.id.fl_end_time, "field 'fl_end_time'"), R.id.fl_end_time, "field 'fl_end_time'");
  }

  @Override public void unbind(T target) {
    target.fl_start_time = null;
    target.fl_end_time = null;
  }
}
