/*
 * Wires UserActivity's title bar and the five text fields for nickname, account and the device,
 * scene and area counts. It also gives the back bar, user row, feedback, change-gateway,
 * gateway-info and logout views click listeners that all call the one onClick, which tells them
 * apart by view id. Every lookup is required, so a layout missing any of these ids fails binding
 * with the quoted description.
 */
package cn.garlefen.eagleking.activity.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class UserActivity$$ViewBinder<T extends cn.garlefen.eagleking.activity.user.UserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // rl_back is both a field and a click target, so the one looked-up view is reused for the cast
    // and for the listener.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.tv_nickname = finder.castView(finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'"), R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_account = finder.castView(finder.findRequiredView(source, R.id.tv_account, "field 'tv_account'"), R.id.tv_account, "field 'tv_account'");
    target.tv_device_num = finder.castView(finder.findRequiredView(source, R.id.tv_device_num, "field 'tv_device_num'"), R.id.tv_device_num, "field 'tv_device_num'");
    target.tv_scene_num = finder.castView(finder.findRequiredView(source, R.id.tv_scene_num, "field 'tv_scene_num'"), R.id.tv_scene_num, "field 'tv_scene_num'");
    target.tv_area_num = finder.castView(finder.findRequiredView(source, R.id.tv_area_num, "field 'tv_area_num'"), R.id.tv_area_num, "field 'tv_area_num'");
    // From here on the views are only click targets with no field, which is why unbind does not
    // touch them.
    view = finder.findRequiredView(source, R.id.rl_user_more, "method 'onClick'");
    // DebouncingOnClickListener drops taps that arrive before the previous one has been processed,
    // so rapid repeat taps on a view such as logout run onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_feedback, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_change_gateway, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_gateway_info, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exit_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the seven fields are nulled; the listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.tv_nickname = null;
    target.tv_account = null;
    target.tv_device_num = null;
    target.tv_scene_num = null;
    target.tv_area_num = null;
  }
}
