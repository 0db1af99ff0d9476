/*
 * Attaches SceneManageActivity's title bar, tab strip and pager fields to their views by id,
 * casting each to the field's type. Taps on the back bar go to onClick through a debouncing
 * listener that drops repeat taps made before the first is handled. unbind nulls all four fields
 * so the activity drops its references to the old view tree.
 */
package cn.garlefen.eagleking.activity.user;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.weight.DisabledViewPager;

public class SceneManageActivity$$ViewBinder<T extends cn.garlefen.eagleking.activity.user.SceneManageActivity> implements ButterKnife.ViewBinder<T> {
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
    target.tb_title = finder.castView(finder.findRequiredView(source, R.id.tb_title, "field 'tb_title'"), R.id.tb_title, "field 'tb_title'");
    // The pager is cast to DisabledViewPager, so the view at vp_content must be of that class or
    // the cast fails.
    target.vp_content = finder.castView(finder.findRequiredView(source, R.id.vp_content, "field 'vp_content'"), R.id.vp_content, "field 'vp_content'");
  }

  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.tb_title = null;
    target.vp_content = null;
  }
}
