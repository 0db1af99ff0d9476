/*
 * Binds LinkageSensorFragment's content list by id in bind and clears the field in unbind.
 * findRequiredView fails if the layout lacks rv_content.
 */
package cn.garlefen.eagleking.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.garlefen.eagleking.R;

public class LinkageSensorFragment$$ViewBinder<T extends LinkageSensorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'");
    target.rv_content = finder.castView(view, R.id.rv_content, "field 'rv_content'");
  }

  @Override public void unbind(T target) {
    target.rv_content = null;
  }
}
