/*
 * Binds GuideActivity's pager, dot row, highlighted dot and start button into the activity's
 * fields. The start button's taps go to the activity's no-argument onClick.
 */
package cn.garlefen.eagleking.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_guide, "field 'vp_guide'");
    target.vp_guide = finder.castView(view, R.id.vp_guide, "field 'vp_guide'");
    view = finder.findRequiredView(source, R.id.ll_point_container, "field 'll_point_container'");
    target.ll_point_container = finder.castView(view, R.id.ll_point_container, "field 'll_point_container'");
    view = finder.findRequiredView(source, R.id.iv_dot_pressed, "field 'iv_dot_pressed'");
    target.iv_dot_pressed = finder.castView(view, R.id.iv_dot_pressed, "field 'iv_dot_pressed'");
    // The start button is stored, so the activity can show and fade it. It also gets a debouncing
    // listener, so a double tap does not open login twice.
    view = finder.findRequiredView(source, R.id.ibtn_start, "field 'ibtn_start' and method 'onClick'");
    target.ibtn_start = finder.castView(view, R.id.ibtn_start, "field 'ibtn_start'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick takes no view here because the activity handles only this one button.
        target.onClick();
      }
    });
  }

  /**
   * All four stored views are cleared, leaving the activity without references to the layout.
   */
  @Override public void unbind(T target) {
    target.vp_guide = null;
    target.ll_point_container = null;
    target.iv_dot_pressed = null;
    target.ibtn_start = null;
  }
}
