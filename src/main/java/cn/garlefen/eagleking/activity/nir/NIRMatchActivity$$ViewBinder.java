/*
 * Wires the btn_match view of a NIRMatchActivity to its onClick method through a debouncing click
 * listener; findRequiredView makes the view mandatory, and unbind has nothing to clear since no
 * field is assigned.
 */
package cn.garlefen.eagleking.activity.nir;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class NIRMatchActivity$$ViewBinder<T extends NIRMatchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_match, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
