/*
 * Sets the title text, CircleMsgView and RecyclerView fields of a SceneDevicesFragment from its
 * layout by id when ButterKnife binds it, and nulls them on unbind.
 */
package cn.garlefen.eagleking.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.weight.CircleMsgView;

public class SceneDevicesFragment$$ViewBinder<T extends SceneDevicesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must be present in the inflated layout, or binding stops with an error naming the
    // field.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.my_circle_view, "field 'my_circle_view'");
    target.my_circle_view = finder.castView(view, R.id.my_circle_view, "field 'my_circle_view'");
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'");
    target.rv_content = finder.castView(view, R.id.rv_content, "field 'rv_content'");
  }

  @Override
  public void unbind(T target) {
    // Runs when BaseFragment's onDestroyView unbinds, after which the three fields are null.
    target.tv_title = null;
    target.my_circle_view = null;
    target.rv_content = null;
  }
}
