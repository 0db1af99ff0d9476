/*
 * Binds SensorDescActivity's views for ButterKnife. bind looks up each required view in source by
 * id, casts it into the matching package-visible field of the target, and then hooks three
 * clickable rows to the target's single onClick. unbind clears those eight fields so the activity
 * no longer references its views, but the click listeners set in bind stay on the views.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class SensorDescActivity$$ViewBinder<T extends SensorDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes bind fail if the id is absent from source, and the quoted text names
    // the field in that failure message. castView then casts the view to the field's declared
    // type, so the layout view must be the TextView or ImageView the field declares.
    view = finder.findRequiredView(source, R.id.tv_1l, "field 'tv_1l'");
    target.tv_1l = finder.castView(view, R.id.tv_1l, "field 'tv_1l'");
    view = finder.findRequiredView(source, R.id.tv_1r, "field 'tv_1r'");
    target.tv_1r = finder.castView(view, R.id.tv_1r, "field 'tv_1r'");
    view = finder.findRequiredView(source, R.id.tv_2l, "field 'tv_2l'");
    target.tv_2l = finder.castView(view, R.id.tv_2l, "field 'tv_2l'");
    view = finder.findRequiredView(source, R.id.tv_2r, "field 'tv_2r'");
    target.tv_2r = finder.castView(view, R.id.tv_2r, "field 'tv_2r'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.iv_power, "field 'iv_power'");
    target.iv_power = finder.castView(view, R.id.iv_power, "field 'iv_power'");
    view = finder.findRequiredView(source, R.id.iv_device_icon, "field 'iv_device_icon'");
    target.iv_device_icon = finder.castView(view, R.id.iv_device_icon, "field 'iv_device_icon'");
    // The three rows are not kept in fields; they only get listeners. DebouncingOnClickListener
    // filters rapid repeat clicks. Every row calls the same target.onClick, which tells them apart
    // by view id.
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_control, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_alarm_record, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners attached to the rows in bind are left in
   * place.
   */
  @Override public void unbind(T target) {
    target.tv_1l = null;
    target.tv_1r = null;
    target.tv_2l = null;
    target.tv_2r = null;
    target.tv_title = null;
    target.tv_date = null;
    target.iv_power = null;
    target.iv_device_icon = null;
  }
}
