/*
 * Stores the layout view with id actionbar in the activity's ll_btn_container field, failing with
 * the quoted description if the view is missing. unbind clears the field.
 */
package cn.garlefen.eagleking.activity.ir;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.garlefen.eagleking.R;

public class IRControlDescActivity$$ViewBinder<T extends IRControlDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionbar, "field 'll_btn_container'");
    target.ll_btn_container = finder.castView(view, R.id.actionbar, "field 'll_btn_container'");
  }

  @Override public void unbind(T target) {
    target.ll_btn_container = null;
  }
}
