/*
 * Wires the AddLinkageActivity layout into the activity. bind looks up each listed view by id in
 * the source and stores it in the matching field of the target. Each clickable view also gets a
 * debounced listener that forwards to target.onClick, and unbind clears every field again. The
 * fields are null until bind runs and null again after unbind, so nothing may read them outside
 * that window.
 */
package cn.garlefen.eagleking.activity.linkage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class AddLinkageActivity$$ViewBinder<T extends AddLinkageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when the id is absent from the layout, and
   * castView fails the same way when the view has the wrong type. A layout edit that drops or
   * retypes a view therefore shows up here at bind time, not later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view holds each clickable lookup just long enough to assign the field and
    // attach its listener, and the next clickable lookup overwrites it.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // DebouncingOnClickListener turns rapid repeated taps into a single onClick call, so a double
    // tap on back finishes the screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.et_name = finder.castView(finder.findRequiredView(source, R.id.et_name, "field 'et_name'"), R.id.et_name, "field 'et_name'");
    // The save field is bound to the shared header id R.id.tv_right_msg, so a save tap reaches
    // onClick with that id rather than one named after save.
    view = finder.findRequiredView(source, R.id.tv_right_msg, "field 'tv_save' and method 'onClick'");
    target.tv_save = finder.castView(view, R.id.tv_right_msg, "field 'tv_save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_msg_time = finder.castView(finder.findRequiredView(source, R.id.tv_msg_time, "field 'tv_msg_time'"), R.id.tv_msg_time, "field 'tv_msg_time'");
    target.tv_msg_sensor = finder.castView(finder.findRequiredView(source, R.id.tv_msg_sensor, "field 'tv_msg_sensor'"), R.id.tv_msg_sensor, "field 'tv_msg_sensor'");
    view = finder.findRequiredView(source, R.id.ibtn_delete_time, "field 'ibtn_delete_time' and method 'onClick'");
    target.ibtn_delete_time = finder.castView(view, R.id.ibtn_delete_time, "field 'ibtn_delete_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_delete_sensor, "field 'ibtn_delete_sensor' and method 'onClick'");
    target.ibtn_delete_sensor = finder.castView(view, R.id.ibtn_delete_sensor, "field 'ibtn_delete_sensor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_delete_scene, "field 'ibtn_delete_scene' and method 'onClick'");
    target.ibtn_delete_scene = finder.castView(view, R.id.ibtn_delete_scene, "field 'ibtn_delete_scene'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_delete_device, "field 'ibtn_delete_device' and method 'onClick'");
    target.ibtn_delete_device = finder.castView(view, R.id.ibtn_delete_device, "field 'ibtn_delete_device'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The scene name, the two trigger-type icons and the state text only display values, so they
    // are cast and stored without a listener.
    target.tv_scene_name = finder.castView(finder.findRequiredView(source, R.id.tv_scene_name, "field 'tv_scene_name'"), R.id.tv_scene_name, "field 'tv_scene_name'");
    target.iv_type_time = finder.castView(finder.findRequiredView(source, R.id.iv_type_time, "field 'iv_type_time'"), R.id.iv_type_time, "field 'iv_type_time'");
    target.iv_type_sensor = finder.castView(finder.findRequiredView(source, R.id.iv_type_sensor, "field 'iv_type_sensor'"), R.id.iv_type_sensor, "field 'iv_type_sensor'");
    target.tv_state = finder.castView(finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'"), R.id.tv_state, "field 'tv_state'");
    // The trigger rows and the scene row forward to onClick.
    view = finder.findRequiredView(source, R.id.rl_time_trigger, "field 'rl_time_trigger' and method 'onClick'");
    target.rl_time_trigger = finder.castView(view, R.id.rl_time_trigger, "field 'rl_time_trigger'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sensor_trigger, "field 'rl_sensor_trigger' and method 'onClick'");
    target.rl_sensor_trigger = finder.castView(view, R.id.rl_sensor_trigger, "field 'rl_sensor_trigger'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_scene_linkage_mode, "field 'rl_scene_linkage_mode' and method 'onClick'");
    target.rl_scene_linkage_mode = finder.castView(view, R.id.rl_scene_linkage_mode, "field 'rl_scene_linkage_mode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_device_linkage_mode and the four task summary rows are stored only so their visibility
    // can be switched; none of them gets a click listener here, so taps on them never reach
    // onClick.
    target.rl_device_linkage_mode = finder.castView(finder.findRequiredView(source, R.id.rl_device_linkage_mode, "field 'rl_device_linkage_mode'"), R.id.rl_device_linkage_mode, "field 'rl_device_linkage_mode'");
    target.rl_task_time = finder.castView(finder.findRequiredView(source, R.id.rl_task_time, "field 'rl_task_time'"), R.id.rl_task_time, "field 'rl_task_time'");
    target.rl_task_sensor = finder.castView(finder.findRequiredView(source, R.id.rl_task_sensor, "field 'rl_task_sensor'"), R.id.rl_task_sensor, "field 'rl_task_sensor'");
    target.rl_task_scene = finder.castView(finder.findRequiredView(source, R.id.rl_task_scene, "field 'rl_task_scene'"), R.id.rl_task_scene, "field 'rl_task_scene'");
    target.rl_task_device = finder.castView(finder.findRequiredView(source, R.id.rl_task_device, "field 'rl_task_device'"), R.id.rl_task_device, "field 'rl_task_device'");
  }

  /**
   * Clears exactly the set of fields that bind assigned, so the target no longer holds references
   * into the layout; any of these fields read afterwards is null.
   */
  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.et_name = null;
    target.tv_save = null;
    target.tv_msg_time = null;
    target.tv_msg_sensor = null;
    target.ibtn_delete_time = null;
    target.ibtn_delete_sensor = null;
    target.ibtn_delete_scene = null;
    target.ibtn_delete_device = null;
    target.tv_scene_name = null;
    target.iv_type_time = null;
    target.iv_type_sensor = null;
    target.tv_state = null;
    target.rl_time_trigger = null;
    target.rl_sensor_trigger = null;
    target.rl_scene_linkage_mode = null;
    target.rl_device_linkage_mode = null;
    target.rl_task_time = null;
    target.rl_task_sensor = null;
    target.rl_task_scene = null;
    target.rl_task_device = null;
  }
}
