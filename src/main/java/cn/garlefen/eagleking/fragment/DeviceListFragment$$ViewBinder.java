/*
 * Connects a DeviceListFragment to its inflated layout. bind looks up six views by id from the
 * given source, casts each one to the declared field type and stores it on the target. It then
 * wires the two image buttons to the fragment's onClick. unbind clears only the view fields and
 * leaves the button listeners in place.
 */
package cn.garlefen.eagleking.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class DeviceListFragment$$ViewBinder<T extends DeviceListFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent from the layout,
    // so every one of these views must exist in the source.
    target.tl_tab = finder.castView(finder.<View>findRequiredView(source, R.id.tl_tab, "field 'tl_tab'"), R.id.tl_tab, "field 'tl_tab'");
    target.vp_content = finder.castView(finder.<View>findRequiredView(source, R.id.vp_content, "field 'vp_content'"), R.id.vp_content, "field 'vp_content'");
    target.tv_title = finder.castView(finder.<View>findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.tv_timer = finder.castView(finder.<View>findRequiredView(source, R.id.tv_timer, "field 'tv_timer'"), R.id.tv_timer, "field 'tv_timer'");
    target.my_count_down = finder.castView(finder.<View>findRequiredView(source, R.id.my_count_down, "field 'my_count_down'"), R.id.my_count_down, "field 'my_count_down'");
    target.rl_count_down = finder.castView(finder.<View>findRequiredView(source, R.id.rl_count_down, "field 'rl_count_down'"), R.id.rl_count_down, "field 'rl_count_down'");
    view = finder.findRequiredView(source, R.id.ibtn_add, "method 'onClick'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_all_device, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tl_tab = null;
    target.vp_content = null;
    target.tv_title = null;
    target.tv_timer = null;
    target.my_count_down = null;
    target.rl_count_down = null;
  }
}
