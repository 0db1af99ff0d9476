/*
 * Connects the custom-study screen's views to its Butter Knife fields and click handler. After the
 * parent binder runs, it stores the button container in the activity and sends clicks on the back
 * and add views to the activity's onClick through debouncing listeners. unbind clears that field
 * after the parent has cleared its own.
 */
package cn.garlefen.eagleking.activity.nir;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class NIRStudyCustomActivity$$ViewBinder<T extends NIRStudyCustomActivity> extends NIRStudyBaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the base activity's shared fields are set before this
    // screen's own views.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.ll_btn_container, "field 'll_btn_container'");
    target.ll_btn_container = finder.castView(view, R.id.ll_btn_container, "field 'll_btn_container'");
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ibtn_add, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.ll_btn_container = null;
  }
}
