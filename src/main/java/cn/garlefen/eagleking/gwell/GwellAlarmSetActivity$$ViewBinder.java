/*
 * Connects the alarm settings screen to its layout. bind looks up each view by resource id and
 * stores it in the matching field of the target activity. It also sends clicks on five views
 * (back, alarm push, push account, buzzer, motion detection) to the target's single onClick, which
 * tells them apart by view id. unbind clears the stored view fields again, and until bind runs
 * those fields stay null.
 */
package cn.garlefen.eagleking.gwell;

import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.widget.MySwitchView;

/**
 * The generic bound lets one binder serve the activity or a subclass, since it only writes
 * package-visible fields and calls onClick declared on the activity.
 */
public class GwellAlarmSetActivity$$ViewBinder<T extends GwellAlarmSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, with the quoted description in the message, if the id is missing from
   * the layout. castView throws if the view is not the field's type. So a layout edit that removes
   * or retypes one of these ids fails here, when the screen is built, instead of later with a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // rl_back is both a field and a click target, so its view is looked up once, kept in view, and
    // reused for the cast and the listener.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // The debouncing listener ignores a click that comes right after another handled click, so a
    // quick double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These fields need no listener, so lookup and cast happen in one expression; the description
    // strings are used only in the error text.
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.tv_buzzer_state = finder.castView(finder.findRequiredView(source, R.id.tv_buzzer_state, "field 'tv_buzzer_state'"), R.id.tv_buzzer_state, "field 'tv_buzzer_state'");
    target.tv_motion_detection = finder.castView(finder.findRequiredView(source, R.id.tv_motion_detection, "field 'tv_motion_detection'"), R.id.tv_motion_detection, "field 'tv_motion_detection'");
    target.my_push_switch = finder.castView(finder.findRequiredView(source, R.id.my_push_switch, "field 'my_push_switch'"), R.id.my_push_switch, "field 'my_push_switch'");
    target.my_motion_switch = finder.castView(finder.findRequiredView(source, R.id.my_motion_switch, "field 'my_motion_switch'"), R.id.my_motion_switch, "field 'my_motion_switch'");
    target.rl_buzzer_set = finder.castView(finder.findRequiredView(source, R.id.rl_buzzer_set, "field 'rl_buzzer_set'"), R.id.rl_buzzer_set, "field 'rl_buzzer_set'");
    target.rb_buzzer_1min = finder.castView(finder.findRequiredView(source, R.id.rb_buzzer_1min, "field 'rb_buzzer_1min'"), R.id.rb_buzzer_1min, "field 'rb_buzzer_1min'");
    target.rb_buzzer_2min = finder.castView(finder.findRequiredView(source, R.id.rb_buzzer_2min, "field 'rb_buzzer_2min'"), R.id.rb_buzzer_2min, "field 'rb_buzzer_2min'");
    target.rb_buzzer_3min = finder.castView(finder.findRequiredView(source, R.id.rb_buzzer_3min, "field 'rb_buzzer_3min'"), R.id.rb_buzzer_3min, "field 'rb_buzzer_3min'");
    target.rb_buzzer_close = finder.castView(finder.findRequiredView(source, R.id.rb_buzzer_close, "field 'rb_buzzer_close'"), R.id.rb_buzzer_close, "field 'rb_buzzer_close'");
    target.rg_buzzer_container = finder.castView(finder.findRequiredView(source, R.id.rg_buzzer_container, "field 'rg_buzzer_container'"), R.id.rg_buzzer_container, "field 'rg_buzzer_container'");
    target.rl_sensitivity = finder.castView(finder.findRequiredView(source, R.id.rl_sensitivity, "field 'rl_sensitivity'"), R.id.rl_sensitivity, "field 'rl_sensitivity'");
    target.sb_sensitivity = finder.castView(finder.findRequiredView(source, R.id.sb_sensitivity, "field 'sb_sensitivity'"), R.id.sb_sensitivity, "field 'sb_sensitivity'");
    target.rv_push_accounts = finder.castView(finder.findRequiredView(source, R.id.rv_push_accounts, "field 'rv_push_accounts'"), R.id.rv_push_accounts, "field 'rv_push_accounts'");
    target.rl_push_right = finder.castView(finder.findRequiredView(source, R.id.rl_push_right, "field 'rl_push_right'"), R.id.rl_push_right, "field 'rl_push_right'");
    target.tv_push_num = finder.castView(finder.findRequiredView(source, R.id.tv_push_num, "field 'tv_push_num'"), R.id.tv_push_num, "field 'tv_push_num'");
    // These four ids have no field on the target. Their views are needed only to attach listeners,
    // so view is overwritten for each one.
    view = finder.findRequiredView(source, R.id.rl_alarm_push, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_push_account, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_buzzer, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_motion_detection, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the view fields are nulled. The click listeners installed in bind stay on their views,
   * and the four listener-only views were never stored on the target.
   */
  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.tv_buzzer_state = null;
    target.tv_motion_detection = null;
    target.my_push_switch = null;
    target.my_motion_switch = null;
    target.rl_buzzer_set = null;
    target.rb_buzzer_1min = null;
    target.rb_buzzer_2min = null;
    target.rb_buzzer_3min = null;
    target.rb_buzzer_close = null;
    target.rg_buzzer_container = null;
    target.rl_sensitivity = null;
    target.sb_sensitivity = null;
    target.rv_push_accounts = null;
    target.rl_push_right = null;
    target.tv_push_num = null;
  }
}
