/*
 * Binds CurtainDescActivity2's views. Each required view is found by id and cast into its field.
 * rl_back, the three curtain buttons and the tv_right_msg view get debouncing listeners that
 * forward to the activity's single onClick. Unlike the CurtainDescActivity binder, rl_back is kept
 * in a field because the activity sets its visibility, and there is no rl_control lookup. A
 * missing view or a view of the wrong type fails at bind time with the field name in the message.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class CurtainDescActivity2$$ViewBinder<T extends CurtainDescActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // Debouncing drops a second click that arrives before the first is handled, so one tap gives
    // one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_close, "field 'ibtn_close' and method 'onClick'");
    target.ibtn_close = finder.castView(view, R.id.ibtn_close, "field 'ibtn_close'");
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
    // The view with id tv_right_msg goes into the field named tv_save, and the error description
    // uses the field name rather than the id.
    view = finder.findRequiredView(source, R.id.tv_right_msg, "field 'tv_save' and method 'onClick'");
    target.tv_save = finder.castView(view, R.id.tv_right_msg, "field 'tv_save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * All seven fields are cleared, but the listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.rl_back = null;
    target.ibtn_close = null;
    target.ibtn_pause = null;
    target.ibtn_open = null;
    target.iv_device_icon = null;
    target.tv_save = null;
  }
}
