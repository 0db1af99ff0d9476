/*
 * Wires the door bell home screen's views and clicks after its layout is inflated. bind looks up
 * each view by id through the finder and stores four of them in the target's fields. It gives six
 * controls a debouncing click listener, and every listener forwards to the target's single
 * onClick, which switches on the view id. unbind clears only those four fields and leaves the
 * listeners on the views.
 */
package cn.garlefen.eagleking.doorbell;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class DoorBellHomeActivity$$ViewBinder<T extends DoorBellHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, so the inflated layout must
    // contain every id looked up here, including the click-only ones.
    view = finder.findRequiredView(source, R.id.ll_home1, "field 'll_home1'");
    target.ll_home1 = finder.castView(view, R.id.ll_home1, "field 'll_home1'");
    view = finder.findRequiredView(source, R.id.ll_home2, "field 'll_home2'");
    target.ll_home2 = finder.castView(view, R.id.ll_home2, "field 'll_home2'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    // ibtn_video is both a stored field and a click target, so one lookup serves both the cast and
    // the listener below.
    view = finder.findRequiredView(source, R.id.ibtn_video, "method 'onClick'");
    target.ibtn_video = finder.castView(view, R.id.ibtn_video, "field 'ibtn_video'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The next four controls are never stored on the target. They are only looked up to attach the
    // same forwarding listener.
    view = finder.findRequiredView(source, R.id.ibtn_add_device1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_add_device2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_record, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_conncet_video, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_params, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the stored fields are released here. The click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.ll_home1 = null;
    target.ll_home2 = null;
    target.tv_name = null;
    target.ibtn_video = null;
  }
}
