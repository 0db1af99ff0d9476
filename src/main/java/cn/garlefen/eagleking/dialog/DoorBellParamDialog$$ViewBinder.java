/*
 * Wires the doorbell-mode dialog to its inflated layout. bind looks up each of the six mode rows
 * by id and casts it into the matching MyDeviceParam field on the target. It also attaches a click
 * listener to each row that forwards to the target's single onClick, while the confirm and cancel
 * buttons get only the listener. unbind nulls the six fields again, so the dialog must not touch
 * them once its views are released.
 */
package cn.garlefen.eagleking.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.widget.MyDeviceParam;

public class DoorBellParamDialog$$ViewBinder<T extends DoorBellParamDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails the bind when an id is absent from the layout, so the layout and these
   * ids must change together; the description string only feeds that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_net_pull, "field 'my_net_pull' and method 'onClick'");
    target.my_net_pull = finder.castView(view, R.id.my_net_pull, "field 'my_net_pull'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so one quick double tap toggles a row once instead of flipping it back through
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_leave_msg, "field 'my_leave_msg' and method 'onClick'");
    target.my_leave_msg = finder.castView(view, R.id.my_leave_msg, "field 'my_leave_msg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_video_call, "field 'my_video_call' and method 'onClick'");
    target.my_video_call = finder.castView(view, R.id.my_video_call, "field 'my_video_call'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_dial, "field 'my_dial' and method 'onClick'");
    target.my_dial = finder.castView(view, R.id.my_dial, "field 'my_dial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_send_msg, "field 'my_send_msg' and method 'onClick'");
    target.my_send_msg = finder.castView(view, R.id.my_send_msg, "field 'my_send_msg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_record, "field 'my_record' and method 'onClick'");
    target.my_record = finder.castView(view, R.id.my_record, "field 'my_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Confirm and cancel have no field on the target; they are looked up only to attach a
    // listener, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the six fields that bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.my_net_pull = null;
    target.my_leave_msg = null;
    target.my_video_call = null;
    target.my_dial = null;
    target.my_send_msg = null;
    target.my_record = null;
  }
}
