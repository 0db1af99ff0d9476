/*
 * Binds MainActivity's three bottom-tab radio buttons and their radio group to the activity's
 * fields through ButterKnife's finder, and clears those fields again on unbind so the activity
 * stops holding the views.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import cn.garlefen.eagleking.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required, so a layout missing one of these ids fails at bind time
    // instead of leaving a null field. The description string names the field in that failure.
    view = finder.findRequiredView(source, R.id.rb_home, "field 'rb_home'");
    target.rb_home = finder.castView(view, R.id.rb_home, "field 'rb_home'");
    view = finder.findRequiredView(source, R.id.rb_device_list, "field 'rb_device_list'");
    target.rb_device_list = finder.castView(view, R.id.rb_device_list, "field 'rb_device_list'");
    view = finder.findRequiredView(source, R.id.rb_linkage, "field 'rb_linkage'");
    target.rb_linkage = finder.castView(view, R.id.rb_linkage, "field 'rb_linkage'");
    view = finder.findRequiredView(source, R.id.rg_bottom_container, "field 'rg_bottom_container'");
    target.rg_bottom_container = finder.castView(view, R.id.rg_bottom_container, "field 'rg_bottom_container'");
  }

  @Override
  public void unbind(T target) {
    // Only the view references are cleared. This binder sets no listeners, so there is nothing
    // else to undo.
    target.rb_home = null;
    target.rb_device_list = null;
    target.rb_linkage = null;
    target.rg_bottom_container = null;
  }
}
