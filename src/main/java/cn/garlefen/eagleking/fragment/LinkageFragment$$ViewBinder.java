/*
 * Wires LinkageFragment's views by resource id. bind looks up the title text, the right-hand image
 * button, the content list and the message image in the given source, then assigns each to the
 * target's package-private field. unbind clears those same four fields. findRequiredView fails
 * when an id is missing, so the layout must contain all four.
 */
package cn.garlefen.eagleking.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class LinkageFragment$$ViewBinder<T extends LinkageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.ibtn_right, "field 'ibtn_right' and method 'onClick'");
    target.ibtn_right = finder.castView(view, R.id.ibtn_right, "field 'ibtn_right'");
    // Button clicks go through a debouncing wrapper, which drops rapid repeats, and then reach
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'");
    target.rv_content = finder.castView(view, R.id.rv_content, "field 'rv_content'");
    view = finder.findRequiredView(source, R.id.iv_msg, "field 'iv_msg'");
    target.iv_msg = finder.castView(view, R.id.iv_msg, "field 'iv_msg'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.ibtn_right = null;
    target.rv_content = null;
    target.iv_msg = null;
  }
}
