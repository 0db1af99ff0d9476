/*
 * Binds DeviceControlActivity's back button, title and list views from the inflated layout into
 * the activity's fields. Back-button taps are routed to the activity's onClick. bind must run
 * before the activity uses these fields, and unbind sets them back to null so the views are no
 * longer held.
 */
package cn.garlefen.eagleking.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class DeviceControlActivity$$ViewBinder<T extends DeviceControlActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the description string, when the layout has no view with this
    // id. The layout and these ids must therefore stay in step.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // A single debouncing listener is shared by the field and the click handler, so rapid double
    // taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'");
    target.rv_content = finder.castView(view, R.id.rv_content, "field 'rv_content'");
  }

  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.rv_content = null;
  }
}
