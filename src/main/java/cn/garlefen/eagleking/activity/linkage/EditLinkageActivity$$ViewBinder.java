/*
 * Connects the views of EditLinkageActivity's layout to its fields and sends their clicks to its
 * single onClick handler. bind looks up each id in source through the finder, casts the view to
 * the field's type and stores it on target. Views that carry an action also get a
 * DebouncingOnClickListener that forwards to target.onClick, which tells the controls apart by
 * view id. unbind clears the same fields later, so it runs after bind on the same target.
 */
package cn.garlefen.eagleking.activity.linkage;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

/**
 * Generic over T so that a subclass of EditLinkageActivity can use this same binder. All writes go
 * through target, so the bound fields must be at least package-visible, as they are in the
 * activity.
 */
public class EditLinkageActivity$$ViewBinder<T extends EditLinkageActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One variable is reused for each lookup that also gets a listener, so each listener lands
        // on the view just found for that field.
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the bound
        // layout, so every id here must exist there. The description names both the field and the
        // method that depend on the view.
        view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
        // The debouncing listener ignores taps that arrive before clicks are re-enabled on the
        // main thread after the previous one. A fast double tap on back or save therefore runs
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views with no click action are found and cast in one expression; they never touch the
        // view variable.
        target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.et_name = finder.castView(finder.findRequiredView(source, R.id.et_name, "field 'et_name'"), R.id.et_name, "field 'et_name'");
        // The save field is bound to the shared toolbar id tv_right_msg, so the activity's onClick
        // must match R.id.tv_right_msg to react to a save tap.
        view = finder.findRequiredView(source, R.id.tv_right_msg, "field 'tv_save' and method 'onClick'");
        target.tv_save = finder.castView(view, R.id.tv_right_msg, "field 'tv_save'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_msg_time = finder.castView(finder.findRequiredView(source, R.id.tv_msg_time, "field 'tv_msg_time'"), R.id.tv_msg_time, "field 'tv_msg_time'");
        target.tv_msg_sensor = finder.castView(finder.findRequiredView(source, R.id.tv_msg_sensor, "field 'tv_msg_sensor'"), R.id.tv_msg_sensor, "field 'tv_msg_sensor'");
        target.tv_scene_name = finder.castView(finder.findRequiredView(source, R.id.tv_scene_name, "field 'tv_scene_name'"), R.id.tv_scene_name, "field 'tv_scene_name'");
        target.tv_state = finder.castView(finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'"), R.id.tv_state, "field 'tv_state'");
        view = finder.findRequiredView(source, R.id.rl_time_trigger, "field 'rl_time_trigger' and method 'onClick'");
        target.rl_time_trigger = finder.castView(view, R.id.rl_time_trigger, "field 'rl_time_trigger'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_sensor_trigger, "field 'rl_sensor_trigger' and method 'onClick'");
        target.rl_sensor_trigger = finder.castView(view, R.id.rl_sensor_trigger, "field 'rl_sensor_trigger'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_scene_linkage_mode, "field 'rl_scene_linkage_mode' and method 'onClick'");
        target.rl_scene_linkage_mode = finder.castView(view, R.id.rl_scene_linkage_mode, "field 'rl_scene_linkage_mode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_task_time, "field 'rl_task_time' and method 'onClick'");
        target.rl_task_time = finder.castView(view, R.id.rl_task_time, "field 'rl_task_time'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_task_sensor, "field 'rl_task_sensor' and method 'onClick'");
        target.rl_task_sensor = finder.castView(view, R.id.rl_task_sensor, "field 'rl_task_sensor'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_task_scene, "field 'rl_task_scene' and method 'onClick'");
        target.rl_task_scene = finder.castView(view, R.id.rl_task_scene, "field 'rl_task_scene'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The choose rows and their hint texts have no listener here; the activity only toggles
        // their visibility.
        target.rl_choose_trigger = finder.castView(finder.findRequiredView(source, R.id.rl_choose_trigger, "field 'rl_choose_trigger'"), R.id.rl_choose_trigger, "field 'rl_choose_trigger'");
        target.rl_choose_mode = finder.castView(finder.findRequiredView(source, R.id.rl_choose_mode, "field 'rl_choose_mode'"), R.id.rl_choose_mode, "field 'rl_choose_mode'");
        target.tv_choose_trigger = finder.castView(finder.findRequiredView(source, R.id.tv_choose_trigger, "field 'tv_choose_trigger'"), R.id.tv_choose_trigger, "field 'tv_choose_trigger'");
        target.tv_choose_mode = finder.castView(finder.findRequiredView(source, R.id.tv_choose_mode, "field 'tv_choose_mode'"), R.id.tv_choose_mode, "field 'tv_choose_mode'");
        view = finder.findRequiredView(source, R.id.fl_delete_text, "field 'fl_delete_text' and method 'onClick'");
        target.fl_delete_text = finder.castView(view, R.id.fl_delete_text, "field 'fl_delete_text'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // fl_delete_trigger, fl_delete_mode and btn_delete have no field in the activity. They are
        // looked up only to attach the listener, and onClick tells them apart by id.
        view = finder.findRequiredView(source, R.id.fl_delete_trigger, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fl_delete_mode, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears only the fields set in bind; the three listener-only views have no field to clear,
     * and no listener is removed here.
     */
    @Override
    public void unbind(T target) {
        target.rl_back = null;
        target.tv_title = null;
        target.et_name = null;
        target.tv_save = null;
        target.tv_msg_time = null;
        target.tv_msg_sensor = null;
        target.tv_scene_name = null;
        target.tv_state = null;
        target.rl_time_trigger = null;
        target.rl_sensor_trigger = null;
        target.rl_scene_linkage_mode = null;
        target.rl_task_time = null;
        target.rl_task_sensor = null;
        target.rl_task_scene = null;
        target.rl_choose_trigger = null;
        target.rl_choose_mode = null;
        target.tv_choose_trigger = null;
        target.tv_choose_mode = null;
        target.fl_delete_text = null;
    }
}
