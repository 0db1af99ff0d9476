/*
 * Binds CurtainDescActivity's views after its layout is inflated. Each required view is found by
 * id and cast into the matching field of the target. The three curtain buttons and the rl_back and
 * rl_control layouts get listeners that forward to the activity's single onClick. The description
 * string given with each lookup names the field or method, so a missing or wrong-typed view fails
 * with a readable message.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class CurtainDescActivity$$ViewBinder<T extends CurtainDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.ibtn_close, "field 'ibtn_close' and method 'onClick'");
    target.ibtn_close = finder.castView(view, R.id.ibtn_close, "field 'ibtn_close'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap sends one command.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_pause, "field 'ibtn_pause' and method 'onClick'");
    target.ibtn_pause = finder.castView(view, R.id.ibtn_pause, "field 'ibtn_pause'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_open, "field 'ibtn_open' and method 'onClick'");
    target.ibtn_open = finder.castView(view, R.id.ibtn_open, "field 'ibtn_open'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_device_icon, "field 'iv_device_icon'");
    target.iv_device_icon = finder.castView(view, R.id.iv_device_icon, "field 'iv_device_icon'");
    // rl_back and rl_control are looked up only to attach listeners; the target has no fields for
    // them.
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_control, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the five bound fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.ibtn_close = null;
    target.ibtn_pause = null;
    target.ibtn_open = null;
    target.iv_device_icon = null;
  }
}
