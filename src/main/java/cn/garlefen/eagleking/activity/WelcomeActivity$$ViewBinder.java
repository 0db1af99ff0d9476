/*
 * Looks up iv_icon in the welcome layout and stores it in the activity, failing with the quoted
 * description if the view is absent. unbind clears the field.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.garlefen.eagleking.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
  }

  @Override public void unbind(T target) {
    target.iv_icon = null;
  }
}
