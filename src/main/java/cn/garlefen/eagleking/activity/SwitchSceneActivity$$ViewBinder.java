/*
 * Binds the views of a SwitchSceneActivity layout into the activity's fields and sends clicks on
 * three views to its one onClick handler. unbind clears those fields again. Every lookup uses
 * findRequiredView, so bind fails at once if the layout lacks any of these ids. It must therefore
 * run after the layout is inflated.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class SwitchSceneActivity$$ViewBinder<T extends SwitchSceneActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back view is looked up once and kept, because it serves as both a field and a click
    // source. The description string names both uses for the error message.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // DebouncingOnClickListener drops repeat taps that arrive before the previous click has been
    // handled, then forwards to onClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.rl_bind_scene = finder.castView(finder.findRequiredView(source, R.id.rl_bind_scene, "field 'rl_bind_scene'"), R.id.rl_bind_scene, "field 'rl_bind_scene'");
    target.iv_icon = finder.castView(finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'"), R.id.iv_icon, "field 'iv_icon'");
    target.tv_add_scene_msg = finder.castView(finder.findRequiredView(source, R.id.tv_add_scene_msg, "field 'tv_add_scene_msg'"), R.id.tv_add_scene_msg, "field 'tv_add_scene_msg'");
    target.tv_scene_name = finder.castView(finder.findRequiredView(source, R.id.tv_scene_name, "field 'tv_scene_name'"), R.id.tv_scene_name, "field 'tv_scene_name'");
    // ibtn_bind_scene and rl_control only get listeners, not fields, so unbind has nothing of
    // theirs to clear.
    view = finder.findRequiredView(source, R.id.ibtn_bind_scene, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_control, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the six fields are nulled here; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.rl_bind_scene = null;
    target.iv_icon = null;
    target.tv_add_scene_msg = null;
    target.tv_scene_name = null;
  }
}
