/*
 * ButterKnife view binder for GwellCallActivity. bind looks up each required view in the source by
 * id, casts it, and stores it in the matching package-visible activity field. It then puts
 * debounced click listeners on the accept and reject buttons, and both call the activity's
 * onClick. unbind sets the five view fields to null and does not touch the listeners.
 */
package cn.garlefen.eagleking.gwell;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class GwellCallActivity$$ViewBinder<T extends GwellCallActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView fails, reporting the quoted field description, when the id is absent
        // from the source. Every id bound here must therefore exist in the call layout.
        target.tv_call_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_call_name, "field 'tv_call_name'"), R.id.tv_call_name, "field 'tv_call_name'");
        target.iv_image = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'"), R.id.iv_image, "field 'iv_image'");
        target.tv_type = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'"), R.id.tv_type, "field 'tv_type'");
        target.chronometer_time = (Chronometer) finder.castView((View) finder.findRequiredView(source, R.id.chronometer_time, "field 'chronometer_time'"), R.id.chronometer_time, "field 'chronometer_time'");
        target.pb_progress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pb_progress, "field 'pb_progress'"), R.id.pb_progress, "field 'pb_progress'");
        View view;
        // The local view variable is reused for both buttons. Each listener hands the clicked view
        // to onClick, which tells the buttons apart by id.
        view = finder.findRequiredView(source, R.id.ibtn_accept, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ibtn_reject, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Setting these to null lets code in the activity detect that its views are gone. The
        // image-poll callback checks pb_progress for exactly this.
        target.tv_call_name = null;
        target.iv_image = null;
        target.tv_type = null;
        target.chronometer_time = null;
        target.pb_progress = null;
    }
}
