/*
 * Connects an AllDeviceActivity's views to its fields and sends back-button clicks to its onClick
 * handler. bind looks up each view by id through the Finder and casts it to the field's type.
 * unbind clears the same five fields, so the activity no longer holds view references.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

// Generated code from Butter Knife. Do not modify!
public class AllDeviceActivity$$ViewBinder<T extends AllDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method, so a failed lookup of a missing
    // id says what needed the view.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // A debouncing listener drops rapid repeat taps, so a double tap on back does not call finish
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_left_title = finder.castView(finder.findRequiredView(source, R.id.tv_left_title, "field 'tv_left_title'"), R.id.tv_left_title, "field 'tv_left_title'");
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.rv_content = finder.castView(finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'"), R.id.rv_content, "field 'rv_content'");
    target.srl_refresh = finder.castView(finder.findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'"), R.id.srl_refresh, "field 'srl_refresh'");
  }

  @Override
  public void unbind(T target) {
    // Mirrors every assignment made in bind, leaving the fields null after unbind.
    target.rl_back = null;
    target.tv_left_title = null;
    target.tv_title = null;
    target.rv_content = null;
    target.srl_refresh = null;
  }
}
