/*
 * Connects a SwitchDescActivity2 to its inflated layout. bind looks up each view by id and stores
 * it in the activity's matching field. For the back area, the device icon and the right-hand text
 * it also attaches a click listener that forwards to target.onClick, where the activity tells the
 * views apart by id. findRequiredView fails with the quoted description if a view is absent from
 * the layout. unbind only clears the four fields, and the listeners stay attached to the views.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class SwitchDescActivity2$$ViewBinder<T extends SwitchDescActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_device_icon, "field 'iv_device_icon' and method 'onClick'");
    target.iv_device_icon = finder.castView(view, R.id.iv_device_icon, "field 'iv_device_icon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right_msg, "field 'tv_right_msg' and method 'onClick'");
    target.tv_right_msg = finder.castView(view, R.id.tv_right_msg, "field 'tv_right_msg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.iv_device_icon = null;
    target.tv_right_msg = null;
  }
}
