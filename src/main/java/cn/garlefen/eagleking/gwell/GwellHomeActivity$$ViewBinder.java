/*
 * Connects GwellHomeActivity to its layout through ButterKnife. bind looks up three required views
 * and stores them in the activity's fields. It then gives the back, add and push buttons
 * debouncing click listeners that all forward to the one onClick(View) method, which tells them
 * apart by id. unbind clears only the three view fields; the click listeners stay on the views.
 */
package cn.garlefen.eagleking.gwell;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class GwellHomeActivity$$ViewBinder<T extends GwellHomeActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found in source, and the quoted string names the
    // field or method for that error; castView then converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.rl_no_device, "field 'rl_no_device'");
    target.rl_no_device = finder.castView(view, R.id.rl_no_device, "field 'rl_no_device'");
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'");
    target.rv_content = finder.castView(view, R.id.rv_content, "field 'rv_content'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'");
    target.srl_refresh = finder.castView(view, R.id.srl_refresh, "field 'srl_refresh'");
    // The tapped View v is passed on, so the activity can switch on v.getId().
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_push, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rl_no_device = null;
    target.rv_content = null;
    target.srl_refresh = null;
  }
}
