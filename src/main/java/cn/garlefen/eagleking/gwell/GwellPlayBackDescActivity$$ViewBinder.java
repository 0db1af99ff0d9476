/*
 * Connects the playback screen's layout to GwellPlayBackDescActivity. bind looks up each required
 * view by id, casts it into the matching field of the target, and gives five buttons a
 * DebouncingOnClickListener that forwards the click to target.onClick, where the view id decides
 * the action. The debouncing listener ignores a repeat click that arrives before the first one has
 * been handled. unbind sets the seven view fields back to null.
 */
package cn.garlefen.eagleking.gwell;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class GwellPlayBackDescActivity$$ViewBinder<T extends GwellPlayBackDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source. The description string names both
    // the field and the method, so the error shows which binding failed.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.actionbar, "field 'actionbar'");
    view = finder.findRequiredView(source, R.id.rl_p2pview, "field 'rl_p2pview'");
    target.rl_p2pview = finder.castView(view, R.id.rl_p2pview, "field 'rl_p2pview'");
    view = finder.findRequiredView(source, R.id.sb_progress, "field 'sb_progress'");
    target.sb_progress = finder.castView(view, R.id.sb_progress, "field 'sb_progress'");
    view = finder.findRequiredView(source, R.id.ibtn_play, "field 'ibtn_play' and method 'onClick'");
    target.ibtn_play = finder.castView(view, R.id.ibtn_play, "field 'ibtn_play'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_video_time, "field 'tv_video_time'");
    target.tv_video_time = finder.castView(view, R.id.tv_video_time, "field 'tv_video_time'");
    // The shortcut, previous and next buttons are bound for clicks only and have no field, so
    // unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.ibtn_shortcut, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_prev, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared here. The click listeners set in bind stay attached to their views
   * and still refer to target.
   */
  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.actionbar = null;
    target.rl_p2pview = null;
    target.sb_progress = null;
    target.ibtn_play = null;
    target.tv_video_time = null;
  }
}
