/*
 * Attaches MonitorParamDialog to its layout using ButterKnife. bind finds every required view in
 * source and stores the switch and the six parameter rows in the dialog's fields. It gives each
 * row, plus the confirm and cancel views, a debounced listener that calls the dialog's single
 * onClick, which branches on the view id. unbind nulls the seven stored fields once the views go
 * away.
 */
package cn.garlefen.eagleking.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.widget.MyDeviceParam;
import cn.garlefen.eagleking.widget.MySwitchView;

public class MonitorParamDialog$$ViewBinder<T extends MonitorParamDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup; every listener captures target rather than view, so
    // reusing it is harmless.
    View view;
    // The switch is stored but gets no click listener here; its state changes reach the dialog
    // through the listener the dialog installs itself in onInflated.
    view = finder.findRequiredView(source, R.id.my_switch, "field 'my_switch'");
    target.my_switch = finder.<MySwitchView>castView(view, R.id.my_switch, "field 'my_switch'");
    // findRequiredView fails with an error carrying this description if the layout lacks the id,
    // so any renamed id or field here has to match both the layout and the dialog.
    view = finder.findRequiredView(source, R.id.my_net_pull, "field 'my_net_pull' and method 'onClick'");
    target.my_net_pull = finder.<MyDeviceParam>castView(view, R.id.my_net_pull, "field 'my_net_pull'");
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has been posted back, so a quick double tap toggles a row only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_ring_alarm, "field 'my_ring_alarm' and method 'onClick'");
    target.my_ring_alarm = finder.<MyDeviceParam>castView(view, R.id.my_ring_alarm, "field 'my_ring_alarm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_video_call, "field 'my_video_call' and method 'onClick'");
    target.my_video_call = finder.<MyDeviceParam>castView(view, R.id.my_video_call, "field 'my_video_call'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_dial, "field 'my_dial' and method 'onClick'");
    target.my_dial = finder.<MyDeviceParam>castView(view, R.id.my_dial, "field 'my_dial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_send_msg, "field 'my_send_msg' and method 'onClick'");
    target.my_send_msg = finder.<MyDeviceParam>castView(view, R.id.my_send_msg, "field 'my_send_msg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_record, "field 'my_record' and method 'onClick'");
    target.my_record = finder.<MyDeviceParam>castView(view, R.id.my_record, "field 'my_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Confirm and cancel are only listened to, so unbind has no field to clear for them.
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

  @Override
  public void unbind(T target) {
    target.my_switch = null;
    target.my_net_pull = null;
    target.my_ring_alarm = null;
    target.my_video_call = null;
    target.my_dial = null;
    target.my_send_msg = null;
    target.my_record = null;
  }
}
