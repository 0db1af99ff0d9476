/*
 * Binds HomeFragment's annotated view fields and its click handler to the views of the inflated
 * layout. bind looks up each required view by id in source and casts it into the matching field on
 * target. It wraps four header buttons in debouncing listeners that all forward to target.onClick,
 * which tells them apart by view id. unbind clears only the five view fields and leaves the
 * listeners attached to their views.
 */
package cn.garlefen.eagleking.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error that findRequiredView raises when the id is
    // absent from source. The single view variable is reused for every lookup.
    view = finder.findRequiredView(source, R.id.ll_no_net, "field 'll_no_net'");
    target.ll_no_net = finder.castView(view, R.id.ll_no_net, "field 'll_no_net'");
    view = finder.findRequiredView(source, R.id.sv_have_net, "field 'sv_have_net'");
    target.sv_have_net = finder.castView(view, R.id.sv_have_net, "field 'sv_have_net'");
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'");
    target.rv_content = finder.castView(view, R.id.rv_content, "field 'rv_content'");
    view = finder.findRequiredView(source, R.id.rv_scene, "field 'rv_scene'");
    target.rv_scene = finder.castView(view, R.id.rv_scene, "field 'rv_scene'");
    view = finder.findRequiredView(source, R.id.ll_my_door_bell, "field 'll_my_door_bell'");
    target.ll_my_door_bell = finder.castView(view, R.id.ll_my_door_bell, "field 'll_my_door_bell'");
    view = finder.findRequiredView(source, R.id.ibtn_door_bell1, "method 'onClick'");
    // The debouncing listener collapses rapid repeated taps into one doClick, so onClick sees a
    // double tap once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_door_bell2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_user, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Fields are nulled so the fragment stops holding destroyed views; click listeners are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.ll_no_net = null;
    target.sv_have_net = null;
    target.rv_content = null;
    target.rv_scene = null;
    target.ll_my_door_bell = null;
  }
}
