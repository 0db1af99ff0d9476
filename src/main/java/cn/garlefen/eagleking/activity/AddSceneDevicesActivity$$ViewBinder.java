/*
 * Connects the scene device picker layout to its activity. bind finds each view by id, stores it
 * in the target's field, and sends back-button clicks to target.onClick through a listener that
 * drops rapid repeats. unbind clears all five fields.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class AddSceneDevicesActivity$$ViewBinder<T extends AddSceneDevicesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'");
    target.rv_content = finder.castView(view, R.id.rv_content, "field 'rv_content'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both the list container and the empty-state layout must exist, because initData makes one
    // visible and hides the other.
    view = finder.findRequiredView(source, R.id.ll_have_device, "field 'll_have_device'");
    target.ll_have_device = finder.castView(view, R.id.ll_have_device, "field 'll_have_device'");
    view = finder.findRequiredView(source, R.id.rl_no_device, "field 'rl_no_device'");
    target.rl_no_device = finder.castView(view, R.id.rl_no_device, "field 'rl_no_device'");
  }

  @Override
  public void unbind(T target) {
    target.rv_content = null;
    target.tv_title = null;
    target.rl_back = null;
    target.ll_have_device = null;
    target.rl_no_device = null;
  }
}
