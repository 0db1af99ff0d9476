/*
 * Binds the lamp detail screen's views to the fields of a LampDescActivity and sends their clicks
 * to its onClick. bind looks up each required view in the source, casts it to the field's type and
 * stores it, and gives three views debounced click listeners, two of which have no field. unbind
 * clears the stored fields.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class LampDescActivity$$ViewBinder<T extends LampDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout without one of these ids fails here, and the text
    // names the field or method in that failure.
    view = finder.findRequiredView(source, R.id.iv_color, "field 'iv_color'");
    target.iv_color = finder.castView(view, R.id.iv_color, "field 'iv_color'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_point_color, "field 'iv_point_color'");
    target.iv_point_color = finder.castView(view, R.id.iv_point_color, "field 'iv_point_color'");
    view = finder.findRequiredView(source, R.id.sb_level, "field 'sb_level'");
    target.sb_level = finder.castView(view, R.id.sb_level, "field 'sb_level'");
    view = finder.findRequiredView(source, R.id.sb_warm, "field 'sb_warm'");
    target.sb_warm = finder.castView(view, R.id.sb_warm, "field 'sb_warm'");
    view = finder.findRequiredView(source, R.id.ibtn_open_lamp, "field 'ibtn_open_lamp' and method 'onClick'");
    target.ibtn_open_lamp = finder.castView(view, R.id.ibtn_open_lamp, "field 'ibtn_open_lamp'");
    // The listener drops clicks that arrive in quick succession, then hands the clicked view to
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back and control views only get click wiring and are not stored in fields.
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_control, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the six stored fields are cleared; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.iv_color = null;
    target.tv_title = null;
    target.iv_point_color = null;
    target.sb_level = null;
    target.sb_warm = null;
    target.ibtn_open_lamp = null;
  }
}
