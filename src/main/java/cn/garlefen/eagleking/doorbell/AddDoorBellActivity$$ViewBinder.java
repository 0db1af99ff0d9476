/*
 * Connects AddDoorBellActivity's annotated view fields and its click handler to the inflated
 * layout. bind looks up each required view by id and casts it into the matching field on the
 * target. For the back, submit and scan views it also installs a debouncing listener that forwards
 * the click to target.onClick. unbind nulls the five view fields so the activity no longer holds
 * the views; the scan button has no field, so there is nothing to clear for it.
 */
package cn.garlefen.eagleking.doorbell;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class AddDoorBellActivity$$ViewBinder<T extends AddDoorBellActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method, so a failed lookup reports which
    // binding needed the missing view.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The submit field tv_save is bound to the title bar's tv_right_msg id, so onClick has to
    // switch on R.id.tv_right_msg to handle saving.
    view = finder.findRequiredView(source, R.id.tv_right_msg, "field 'tv_save' and method 'onClick'");
    target.tv_save = finder.castView(view, R.id.tv_right_msg, "field 'tv_save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.et_device_no = finder.castView(finder.findRequiredView(source, R.id.et_device_no, "field 'et_device_no'"), R.id.et_device_no, "field 'et_device_no'");
    target.et_device_name = finder.castView(finder.findRequiredView(source, R.id.et_device_name, "field 'et_device_name'"), R.id.et_device_name, "field 'et_device_name'");
    // The scan button is needed only for its click, so the view is found but stored in no field.
    view = finder.findRequiredView(source, R.id.ibtn_sao, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rl_back = null;
    target.tv_save = null;
    target.tv_title = null;
    target.et_device_no = null;
    target.et_device_name = null;
  }
}
