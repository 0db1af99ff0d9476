/*
 * Connects DoorBellParamsActivity to its layout for ButterKnife. bind looks up each required view
 * in the source by id and casts it into the matching field of the target. It also wires click
 * listeners on rl_back, tv_title and btn_unbind to the target's single onClick. unbind nulls every
 * field that bind set. bind must run after the layout is in place, because findRequiredView fails
 * on a missing id.
 */
package cn.garlefen.eagleking.doorbell;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

/**
 * T is bounded to the activity so the binder can write the activity's package-private view fields
 * directly.
 */
public class DoorBellParamsActivity$$ViewBinder<T extends DoorBellParamsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a failure message points at
    // whichever binding needs this view; the same view object is then used both for the cast and
    // for the listener.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mp_net_pull = finder.castView(finder.findRequiredView(source, R.id.mp_net_pull, "field 'mp_net_pull'"), R.id.mp_net_pull, "field 'mp_net_pull'");
    target.mp_leave_msg = finder.castView(finder.findRequiredView(source, R.id.mp_leave_msg, "field 'mp_leave_msg'"), R.id.mp_leave_msg, "field 'mp_leave_msg'");
    target.mp_send_msg = finder.castView(finder.findRequiredView(source, R.id.mp_send_msg, "field 'mp_send_msg'"), R.id.mp_send_msg, "field 'mp_send_msg'");
    target.mp_dial = finder.castView(finder.findRequiredView(source, R.id.mp_dial, "field 'mp_dial'"), R.id.mp_dial, "field 'mp_dial'");
    target.mp_video_call = finder.castView(finder.findRequiredView(source, R.id.mp_video_call, "field 'mp_video_call'"), R.id.mp_video_call, "field 'mp_video_call'");
    target.mp_monitor = finder.castView(finder.findRequiredView(source, R.id.mp_monitor, "field 'mp_monitor'"), R.id.mp_monitor, "field 'mp_monitor'");
    target.mp_net_pull2 = finder.castView(finder.findRequiredView(source, R.id.mp_net_pull2, "field 'mp_net_pull2'"), R.id.mp_net_pull2, "field 'mp_net_pull2'");
    target.mp_bell_alarm = finder.castView(finder.findRequiredView(source, R.id.mp_bell_alarm, "field 'mp_bell_alarm'"), R.id.mp_bell_alarm, "field 'mp_bell_alarm'");
    target.mp_send_msg2 = finder.castView(finder.findRequiredView(source, R.id.mp_send_msg2, "field 'mp_send_msg2'"), R.id.mp_send_msg2, "field 'mp_send_msg2'");
    target.mp_dial2 = finder.castView(finder.findRequiredView(source, R.id.mp_dial2, "field 'mp_dial2'"), R.id.mp_dial2, "field 'mp_dial2'");
    target.mp_video_call2 = finder.castView(finder.findRequiredView(source, R.id.mp_video_call2, "field 'mp_video_call2'"), R.id.mp_video_call2, "field 'mp_video_call2'");
    target.pb_loading = finder.castView(finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'"), R.id.pb_loading, "field 'pb_loading'");
    target.sv_content = finder.castView(finder.findRequiredView(source, R.id.sv_content, "field 'sv_content'"), R.id.sv_content, "field 'sv_content'");
    // tv_title is bound like rl_back, as a field and also as a click source that feeds the same
    // onClick.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title' and method 'onClick'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_unbind gets only a listener and no field holds it, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_unbind, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind so the activity keeps no references to views after unbinding;
    // the click listeners stay attached to the views themselves.
    target.rl_back = null;
    target.mp_net_pull = null;
    target.mp_leave_msg = null;
    target.mp_send_msg = null;
    target.mp_dial = null;
    target.mp_video_call = null;
    target.mp_monitor = null;
    target.mp_net_pull2 = null;
    target.mp_bell_alarm = null;
    target.mp_send_msg2 = null;
    target.mp_dial2 = null;
    target.mp_video_call2 = null;
    target.pb_loading = null;
    target.sv_content = null;
    target.tv_title = null;
  }
}
