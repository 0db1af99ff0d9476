/*
 * Connects the TV study screen's views to its Butter Knife fields and click handler. After the
 * parent binder runs, it stores four views in the activity and sends clicks on tv_right_msg and
 * ibtn_add to the activity's onClick through debouncing listeners. tv_right_msg is both a field
 * and a click target, so one lookup serves both. unbind clears the four fields after the parent.
 */
package cn.garlefen.eagleking.activity.nir;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class NIRStudyTVActivity$$ViewBinder<T extends NIRStudyTVActivity> extends NIRStudyBaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is not in the inflated
    // layout, so each of these ids must remain in the screen's layout.
    view = finder.findRequiredView(source, R.id.tv_right_msg, "field 'tv_right_msg' and method 'onClick'");
    target.tv_right_msg = finder.castView(view, R.id.tv_right_msg, "field 'tv_right_msg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.fl_study_buttons, "field 'fl_study_buttons'");
    target.fl_study_buttons = finder.castView(view, R.id.fl_study_buttons, "field 'fl_study_buttons'");
    view = finder.findRequiredView(source, R.id.ll_btn_container, "field 'll_btn_container'");
    target.ll_btn_container = finder.castView(view, R.id.ll_btn_container, "field 'll_btn_container'");
    view = finder.findRequiredView(source, R.id.rl_edit_container, "field 'rl_edit_container'");
    target.rl_edit_container = finder.castView(view, R.id.rl_edit_container, "field 'rl_edit_container'");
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

    target.tv_right_msg = null;
    target.fl_study_buttons = null;
    target.ll_btn_container = null;
    target.rl_edit_container = null;
  }
}
