/*
 * Binds GatewayInfoActivity's back button, title and three gateway text views into the activity's
 * fields. Taps on the back button and the unbind button are sent to the activity's one onClick,
 * which switches on view id. Each listener debounces, so a rapid double tap on unbind opens the
 * confirm dialog only once.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class GatewayInfoActivity$$ViewBinder<T extends GatewayInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This id is both stored and given a listener, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_gateway_name, "field 'tv_gateway_name'");
    target.tv_gateway_name = finder.castView(view, R.id.tv_gateway_name, "field 'tv_gateway_name'");
    view = finder.findRequiredView(source, R.id.tv_snid, "field 'tv_snid'");
    target.tv_snid = finder.castView(view, R.id.tv_snid, "field 'tv_snid'");
    view = finder.findRequiredView(source, R.id.tv_gateway_version, "field 'tv_gateway_version'");
    target.tv_gateway_version = finder.castView(view, R.id.tv_gateway_version, "field 'tv_gateway_version'");
    // btn_unbind is only looked up to attach its listener and never stored. For that reason unbind
    // below clears five fields and not six.
    view = finder.findRequiredView(source, R.id.btn_unbind, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields set in bind are cleared. Listeners stay on the views, which belong to the
   * layout.
   */
  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.tv_gateway_name = null;
    target.tv_snid = null;
    target.tv_gateway_version = null;
  }
}
