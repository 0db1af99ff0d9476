/*
 * Connects AudioControlFragment to its layout. bind finds four required views in the source,
 * stores them in the target's fields, and sends clicks on the audio image and on the close button
 * through debouncing listeners to the target's onClick. unbind clears those four fields again.
 */
package cn.garlefen.eagleking.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class AudioControlFragment$$ViewBinder<T extends AudioControlFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every id bound
    // here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_audio, "field 'iv_audio' and method 'onClick'");
    target.iv_audio = finder.castView(view, R.id.iv_audio, "field 'iv_audio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_listen_msg = finder.castView(finder.findRequiredView(source, R.id.tv_listen_msg, "field 'tv_listen_msg'"), R.id.tv_listen_msg, "field 'tv_listen_msg'");
    target.rv_content = finder.castView(finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'"), R.id.rv_content, "field 'rv_content'");
    target.ll_hint = finder.castView(finder.findRequiredView(source, R.id.ll_hint, "field 'll_hint'"), R.id.ll_hint, "field 'll_hint'");
    // The close button is looked up only to attach a listener. No field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ibtn_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.iv_audio = null;
    target.tv_listen_msg = null;
    target.rv_content = null;
    target.ll_hint = null;
  }
}
