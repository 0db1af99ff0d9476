/*
 * Connects GwellRecordSetActivity's annotated view fields and click handlers to the inflated
 * layout. bind looks up each view by its R.id through the Finder, casts it to the field's type and
 * stores it on target. Views that also carry a click handler get a DebouncingOnClickListener on
 * the same instance, forwarding to onClick, or to onDescClick for rl_sd_format. unbind later
 * clears those field references, so bind must run before the activity reads any of these fields.
 */
package cn.garlefen.eagleking.gwell;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

/**
 * T is bounded by the activity rather than fixed to it, so the same binder also fills the fields
 * of a subclass instance. The fields have no access modifier, so this class has to sit in the
 * activity's package to assign them directly.
 */
public class GwellRecordSetActivity$$ViewBinder<T extends GwellRecordSetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.fl_start_time = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_start_time, "field 'fl_start_time'"), R.id.fl_start_time, "field 'fl_start_time'");
        target.fl_end_time = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_end_time, "field 'fl_end_time'"), R.id.fl_end_time, "field 'fl_end_time'");
        // view is reused for each view that needs both a field and a handler, so the listener goes
        // on exactly the instance that was just stored on target.
        View view = (View) finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = (RelativeLayout) finder.castView(view, R.id.rl_back, "field 'rl_back'");
        // DebouncingOnClickListener ignores a click that comes right after one it has just passed
        // on, so a quick double tap cannot run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClick tells the rows apart by the clicked view's id, so p0 must be passed
                // through unchanged.
                target.onClick(p0);
            }
        });
        target.tv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.cb_manual_record = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_manual_record, "field 'cb_manual_record'"), R.id.cb_manual_record, "field 'cb_manual_record'");
        view = (View) finder.findRequiredView(source, R.id.rl_manual_record, "field 'rl_manual_record' and method 'onClick'");
        target.rl_manual_record = (RelativeLayout) finder.castView(view, R.id.rl_manual_record, "field 'rl_manual_record'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.cb_alarm_record = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_alarm_record, "field 'cb_alarm_record'"), R.id.cb_alarm_record, "field 'cb_alarm_record'");
        view = (View) finder.findRequiredView(source, R.id.rl_alarm_record, "field 'rl_alarm_record' and method 'onClick'");
        target.rl_alarm_record = (RelativeLayout) finder.castView(view, R.id.rl_alarm_record, "field 'rl_alarm_record'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.cb_time_record = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_time_record, "field 'cb_time_record'"), R.id.cb_time_record, "field 'cb_time_record'");
        view = (View) finder.findRequiredView(source, R.id.rl_time_record, "field 'rl_time_record' and method 'onClick'");
        target.rl_time_record = (RelativeLayout) finder.castView(view, R.id.rl_time_record, "field 'rl_time_record'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rb_record_1min = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_record_1min, "field 'rb_record_1min'"), R.id.rb_record_1min, "field 'rb_record_1min'");
        target.rb_record_2min = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_record_2min, "field 'rb_record_2min'"), R.id.rb_record_2min, "field 'rb_record_2min'");
        target.rb_record_3min = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_record_3min, "field 'rb_record_3min'"), R.id.rb_record_3min, "field 'rb_record_3min'");
        target.rg_record_container = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg_record_container, "field 'rg_record_container'"), R.id.rg_record_container, "field 'rg_record_container'");
        target.rl_alarm_record_desc = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_alarm_record_desc, "field 'rl_alarm_record_desc'"), R.id.rl_alarm_record_desc, "field 'rl_alarm_record_desc'");
        target.tv_record_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_record_time, "field 'tv_record_time'"), R.id.tv_record_time, "field 'tv_record_time'");
        view = (View) finder.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onClick'");
        target.tv_save = (TextView) finder.castView(view, R.id.tv_save, "field 'tv_save'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ll_time_record_desc = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_time_record_desc, "field 'll_time_record_desc'"), R.id.ll_time_record_desc, "field 'll_time_record_desc'");
        target.tv_sd_lave = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sd_lave, "field 'tv_sd_lave'"), R.id.tv_sd_lave, "field 'tv_sd_lave'");
        target.tv_sd_capacity = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sd_capacity, "field 'tv_sd_capacity'"), R.id.tv_sd_capacity, "field 'tv_sd_capacity'");
        // rl_sd_format has no field on the activity, so only its handler is attached and unbind
        // has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.rl_sd_format, "method 'onDescClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDescClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.fl_start_time = null;
        target.fl_end_time = null;
        target.rl_back = null;
        target.tv_title = null;
        target.cb_manual_record = null;
        target.rl_manual_record = null;
        target.cb_alarm_record = null;
        target.rl_alarm_record = null;
        target.cb_time_record = null;
        target.rl_time_record = null;
        target.rb_record_1min = null;
        target.rb_record_2min = null;
        target.rb_record_3min = null;
        target.rg_record_container = null;
        target.rl_alarm_record_desc = null;
        target.tv_record_time = null;
        target.tv_save = null;
        target.ll_time_record_desc = null;
        target.tv_sd_lave = null;
        target.tv_sd_capacity = null;
    }
}
