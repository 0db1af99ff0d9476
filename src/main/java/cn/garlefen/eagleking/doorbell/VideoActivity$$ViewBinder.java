/*
 * Connects VideoActivity's layout views to its fields and click handling through ButterKnife. bind
 * resolves each id against source with the Finder and casts the view into the matching activity
 * field. For nine clickable ids it also attaches a DebouncingOnClickListener that passes the click
 * to the activity's single onClick, which then branches on the view id. unbind later nulls the
 * fourteen view fields that bind filled, so bind must run before the activity touches any of them.
 */
package cn.garlefen.eagleking.doorbell;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

/**
 * T is bounded by VideoActivity so each assignment below can write the activity's package-private
 * view fields directly, which works because the binder sits in the same package as the activity.
 */
public class VideoActivity$$ViewBinder<T extends cn.garlefen.eagleking.doorbell.VideoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView fails with its description text (for example "field 'tv_title'") when
     * the id is absent from source. A layout lacking any of these ids therefore stops binding at
     * that point rather than leaving a null field. Where an id has both a field and a click
     * binding, the description names both.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each listener attaches to whatever view it
        // holds at that moment, so a setOnClickListener call must stay directly after its own
        // lookup.
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
        // DebouncingOnClickListener drops a click that arrives before the re-enable posted by the
        // previous debounced click has run. A fast double tap on a toggle such as record or mute
        // therefore runs onClick once instead of flipping the state twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            // The clicked view itself is passed on so onClick can tell the buttons apart by getId;
            // every listener below follows the same pattern.
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.surface_remote, "field 'surface_remote'");
        target.surface_remote = finder.castView(view, R.id.surface_remote, "field 'surface_remote'");
        view = finder.findRequiredView(source, R.id.video_session, "field 'video_session'");
        target.video_session = finder.castView(view, R.id.video_session, "field 'video_session'");
        view = finder.findRequiredView(source, R.id.rl_top, "field 'rl_top'");
        target.rl_top = finder.castView(view, R.id.rl_top, "field 'rl_top'");
        view = finder.findRequiredView(source, R.id.ibtn_shortcut, "field 'ibtn_shortcut' and method 'onClick'");
        target.ibtn_shortcut = finder.castView(view, R.id.ibtn_shortcut, "field 'ibtn_shortcut'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.ibtn_record, "field 'ibtn_record' and method 'onClick'");
        target.ibtn_record = finder.castView(view, R.id.ibtn_record, "field 'ibtn_record'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.ibtn_mute, "field 'ibtn_mute' and method 'onClick'");
        target.ibtn_mute = finder.castView(view, R.id.ibtn_mute, "field 'ibtn_mute'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.ibtn_speak, "field 'ibtn_speak' and method 'onClick'");
        target.ibtn_speak = finder.castView(view, R.id.ibtn_speak, "field 'ibtn_speak'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.rl_top_container, "field 'rl_top_container'");
        target.rl_top_container = finder.castView(view, R.id.rl_top_container, "field 'rl_top_container'");
        view = finder.findRequiredView(source, R.id.rl_bottom_container, "field 'rl_bottom_container'");
        target.rl_bottom_container = finder.castView(view, R.id.rl_bottom_container, "field 'rl_bottom_container'");
        view = finder.findRequiredView(source, R.id.ibtn_open_door, "field 'ibtn_open_door' and method 'onClick'");
        target.ibtn_open_door = finder.castView(view, R.id.ibtn_open_door, "field 'ibtn_open_door'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.rl_container, "field 'rl_container'");
        target.rl_container = finder.castView(view, R.id.rl_container, "field 'rl_container'");
        view = finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'");
        target.rl_title = finder.castView(view, R.id.rl_title, "field 'rl_title'");
        // The three ids from here on have only a click binding: the activity keeps no field for
        // them, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.ibtn_fullscreen, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.ibtn_exit_fullscreen, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.ibtn_exit_video, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
      }

  /**
   * Clears the same fourteen fields bind set, in the same order; the listeners set on the views
   * are not removed here.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.rl_back = null;
    target.surface_remote = null;
    target.video_session = null;
    target.rl_top = null;
    target.ibtn_shortcut = null;
    target.ibtn_record = null;
    target.ibtn_mute = null;
    target.ibtn_speak = null;
    target.rl_top_container = null;
    target.rl_bottom_container = null;
    target.ibtn_open_door = null;
    target.rl_container = null;
    target.rl_title = null;
  }
}
