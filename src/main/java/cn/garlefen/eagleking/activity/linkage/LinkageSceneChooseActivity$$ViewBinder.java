/*
 * Binds the scene chooser's back control, title, list and save header view into
 * LinkageSceneChooseActivity; bind must run before these fields are used, and unbind nulls them
 * again. Back and save forward debounced clicks to target.onClick.
 */
package cn.garlefen.eagleking.activity.linkage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class LinkageSceneChooseActivity$$ViewBinder<T extends LinkageSceneChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.rv_content = finder.castView(finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'"), R.id.rv_content, "field 'rv_content'");
    // Save is bound to the shared R.id.tv_right_msg id, which is the id onClick switches on for a
    // save tap.
    view = finder.findRequiredView(source, R.id.tv_right_msg, "field 'tv_save' and method 'onClick'");
    target.tv_save = finder.castView(view, R.id.tv_right_msg, "field 'tv_save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing the four fields drops the activity's references to the layout.
   */
  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.rv_content = null;
    target.tv_save = null;
  }
}
