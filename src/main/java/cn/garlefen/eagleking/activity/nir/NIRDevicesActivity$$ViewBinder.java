/*
 * Connects the NIRDevicesActivity layout to the activity. bind looks up each required view in the
 * source, casts it to the field's type and stores it on the target. It also hooks four clicked
 * views to the target's single onClick handler, and unbind later clears the stored view fields.
 * bind must run before the activity touches any bound field.
 */
package cn.garlefen.eagleking.activity.nir;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

/**
 * Binder type that ButterKnife uses for NIRDevicesActivity and its subclasses; it keeps no state
 * of its own, and all state lives on the target.
 */
public class NIRDevicesActivity$$ViewBinder<T extends NIRDevicesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // a renamed id shows up at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // The debouncing listener drops rapid repeat clicks before they reach onClick, which then
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = finder.castView(finder.<View>findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.ibtn_right = finder.castView(finder.<View>findRequiredView(source, R.id.ibtn_right, "field 'ibtn_right'"), R.id.ibtn_right, "field 'ibtn_right'");
    target.rv_content = finder.castView(finder.<View>findRequiredView(source, R.id.rv_content, "field 'rv_content'"), R.id.rv_content, "field 'rv_content'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right' and method 'onClick'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_have_ir = finder.castView(finder.<View>findRequiredView(source, R.id.rl_have_ir, "field 'rl_have_ir'"), R.id.rl_have_ir, "field 'rl_have_ir'");
    target.rl_no_ir = finder.castView(finder.<View>findRequiredView(source, R.id.rl_no_ir, "field 'rl_no_ir'"), R.id.rl_no_ir, "field 'rl_no_ir'");
    target.srl_refresh = finder.castView(finder.<View>findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'"), R.id.srl_refresh, "field 'srl_refresh'");
    // The two add buttons get only a click listener and no field, so unbind has nothing of theirs
    // to clear.
    view = finder.findRequiredView(source, R.id.ibtn_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_add2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the eight view fields, so after this runs the activity's late network callbacks check
   * some of them for null before use.
   */
  @Override
  public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.ibtn_right = null;
    target.rv_content = null;
    target.rl_right = null;
    target.rl_have_ir = null;
    target.rl_no_ir = null;
    target.srl_refresh = null;
  }
}
