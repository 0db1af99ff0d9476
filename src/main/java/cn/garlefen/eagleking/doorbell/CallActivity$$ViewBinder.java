/*
 * Binds CallActivity's name text, image view, chronometer and progress bar to the layout by id. It
 * routes the accept and reject buttons to the activity's onClick through debouncing listeners. The
 * two buttons are kept in no field, so unbind clears only the four display fields.
 */
package cn.garlefen.eagleking.doorbell;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class CallActivity$$ViewBinder<T extends CallActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup puts the field name in its message, so a layout missing the id reports which
    // binding failed.
    target.tv_call_name = finder.castView(finder.findRequiredView(source, R.id.tv_call_name, "field 'tv_call_name'"), R.id.tv_call_name, "field 'tv_call_name'");
    target.iv_image = finder.castView(finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'"), R.id.iv_image, "field 'iv_image'");
    target.chronometer_time = finder.castView(finder.findRequiredView(source, R.id.chronometer_time, "field 'chronometer_time'"), R.id.chronometer_time, "field 'chronometer_time'");
    target.pb_progress = finder.castView(finder.findRequiredView(source, R.id.pb_progress, "field 'pb_progress'"), R.id.pb_progress, "field 'pb_progress'");
    // Accept and reject share one onClick handler, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.ibtn_accept, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_reject, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_call_name = null;
    target.iv_image = null;
    target.chronometer_time = null;
    target.pb_progress = null;
  }
}
