/*
 * Sets the five view fields of a MyDevicesFragment from the inflated layout by id when ButterKnife
 * binds it, and nulls all five on unbind.
 */
package cn.garlefen.eagleking.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.garlefen.eagleking.R;

public class MyDevicesFragment$$ViewBinder<T extends MyDevicesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with an error naming the given field when the id is absent
    // from the layout. castView then casts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'");
    target.rv_content = finder.castView(view, R.id.rv_content, "field 'rv_content'");
    view = finder.findRequiredView(source, R.id.rl_no_device, "field 'rl_no_device'");
    target.rl_no_device = finder.castView(view, R.id.rl_no_device, "field 'rl_no_device'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tv_head'");
    target.tv_head = finder.castView(view, R.id.tv_head, "field 'tv_head'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'");
    target.srl_refresh = finder.castView(view, R.id.srl_refresh, "field 'srl_refresh'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the destroyed view hierarchy be released while the fragment object
    // itself lives on.
    target.rv_content = null;
    target.rl_no_device = null;
    target.iv_head = null;
    target.tv_head = null;
    target.srl_refresh = null;
  }
}
