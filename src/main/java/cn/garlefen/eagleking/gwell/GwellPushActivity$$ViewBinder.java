/*
 * Binds the push screen's views into GwellPushActivity. The title text, back button, tab strip and
 * view pager are looked up by id and cast into the activity's fields. Clicks on the back button
 * reach target.onClick through a debouncing listener. unbind sets all four fields back to null.
 */
package cn.garlefen.eagleking.gwell;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class GwellPushActivity$$ViewBinder<T extends GwellPushActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // Only the back button gets a click listener; the other three views are bound as fields only.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tb_title, "field 'tb_title'");
    target.tb_title = finder.castView(view, R.id.tb_title, "field 'tb_title'");
    view = finder.findRequiredView(source, R.id.vp_content, "field 'vp_content'");
    target.vp_content = finder.castView(view, R.id.vp_content, "field 'vp_content'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.rl_back = null;
    target.tb_title = null;
    target.vp_content = null;
  }
}
