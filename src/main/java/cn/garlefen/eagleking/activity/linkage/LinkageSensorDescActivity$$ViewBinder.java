/*
 * Connects LinkageSensorDescActivity to its layout. bind looks up every field by id and routes the
 * back, save and two state-row views to the activity's onClick; unbind nulls the fields. The view
 * with id tv_right_msg lands in the field tv_save, and the two state rows get click handling only,
 * with no field.
 */
package cn.garlefen.eagleking.activity.linkage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class LinkageSensorDescActivity$$ViewBinder<T extends LinkageSensorDescActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each required lookup fails with its quoted description if the id is missing, so the
        // layout must contain both ll_other_sensor and ll_th_sensor, whichever one the activity
        // later shows.
        view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
        // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        // The description names tv_save while the id is tv_right_msg; the field and the click
        // route both hang on that one view.
        view = finder.findRequiredView(source, R.id.tv_right_msg, "field 'tv_save' and method 'onClick'");
        target.tv_save = finder.castView(view, R.id.tv_right_msg, "field 'tv_save'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The icons and state labels below belong to the two selectable rows; the activity toggles
        // the icons on tap and reads the label text on save.
        view = finder.findRequiredView(source, R.id.iv_icon_1, "field 'iv_icon_1'");
        target.iv_icon_1 = finder.castView(view, R.id.iv_icon_1, "field 'iv_icon_1'");
        view = finder.findRequiredView(source, R.id.iv_icon_2, "field 'iv_icon_2'");
        target.iv_icon_2 = finder.castView(view, R.id.iv_icon_2, "field 'iv_icon_2'");
        view = finder.findRequiredView(source, R.id.tv_state_1, "field 'tv_state_1'");
        target.tv_state_1 = finder.castView(view, R.id.tv_state_1, "field 'tv_state_1'");
        view = finder.findRequiredView(source, R.id.tv_state_2, "field 'tv_state_2'");
        target.tv_state_2 = finder.castView(view, R.id.tv_state_2, "field 'tv_state_2'");
        view = finder.findRequiredView(source, R.id.ll_other_sensor, "field 'll_other_sensor'");
        target.ll_other_sensor = finder.castView(view, R.id.ll_other_sensor, "field 'll_other_sensor'");
        view = finder.findRequiredView(source, R.id.et_temp_range_1, "field 'et_temp_range_1'");
        target.et_temp_range_1 = finder.castView(view, R.id.et_temp_range_1, "field 'et_temp_range_1'");
        view = finder.findRequiredView(source, R.id.et_temp_range_2, "field 'et_temp_range_2'");
        target.et_temp_range_2 = finder.castView(view, R.id.et_temp_range_2, "field 'et_temp_range_2'");
        view = finder.findRequiredView(source, R.id.et_humidity_range_1, "field 'et_humidity_range_1'");
        target.et_humidity_range_1 = finder.castView(view, R.id.et_humidity_range_1, "field 'et_humidity_range_1'");
        view = finder.findRequiredView(source, R.id.et_humidity_range_2, "field 'et_humidity_range_2'");
        target.et_humidity_range_2 = finder.castView(view, R.id.et_humidity_range_2, "field 'et_humidity_range_2'");
        view = finder.findRequiredView(source, R.id.ll_th_sensor, "field 'll_th_sensor'");
        target.ll_th_sensor = finder.castView(view, R.id.ll_th_sensor, "field 'll_th_sensor'");
        // rl_state_1 and rl_state_2 are looked up only to attach listeners; onClick tells them
        // apart by view id.
        view = finder.findRequiredView(source, R.id.rl_state_1, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_state_2, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears every field bound above; the click listeners stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.rl_back = null;
        target.tv_title = null;
        target.tv_save = null;
        target.iv_icon_1 = null;
        target.iv_icon_2 = null;
        target.tv_state_1 = null;
        target.tv_state_2 = null;
        target.ll_other_sensor = null;
        target.et_temp_range_1 = null;
        target.et_temp_range_2 = null;
        target.et_humidity_range_1 = null;
        target.et_humidity_range_2 = null;
        target.ll_th_sensor = null;
    }
}
