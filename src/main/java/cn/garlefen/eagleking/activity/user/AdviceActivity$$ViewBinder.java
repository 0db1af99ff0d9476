/*
 * Connects AdviceActivity's fields and click handler to the inflated views. bind looks up each
 * required view by id, casts it into the matching field, and sends taps on the back bar and the
 * commit button to the single onClick, which branches on the view id. unbind clears the fields so
 * the activity stops referencing the old views.
 */
package cn.garlefen.eagleking.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class AdviceActivity$$ViewBinder<T extends cn.garlefen.eagleking.activity.user.AdviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names what needs this id, so a layout without rl_back fails binding
    // with a message pointing at that field and onClick.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.et_phone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'"), R.id.et_phone, "field 'et_phone'");
    target.et_advice = finder.castView(finder.findRequiredView(source, R.id.et_advice, "field 'et_advice'"), R.id.et_advice, "field 'et_advice'");
    // The commit button gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.et_phone = null;
    target.et_advice = null;
  }
}
