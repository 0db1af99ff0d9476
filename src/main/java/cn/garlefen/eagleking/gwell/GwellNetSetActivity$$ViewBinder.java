/*
 * Connects GwellNetSetActivity's views to its fields and click handling. bind finds five required
 * views and casts them into target fields. It gives rl_back, rl_wired and rl_wifi debounced
 * listeners that all forward to the activity's onClick. unbind nulls the five fields again.
 */
package cn.garlefen.eagleking.gwell;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class GwellNetSetActivity$$ViewBinder<T extends GwellNetSetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // rl_back serves as both a field and a click source, so one lookup covers both. Its
        // description names both, and a missing rl_back fails with that text.
        view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
        // The listener goes on the same view that was just cast into rl_back.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.cb_wired, "field 'cb_wired'");
        target.cb_wired = finder.castView(view, R.id.cb_wired, "field 'cb_wired'");
        view = finder.findRequiredView(source, R.id.cb_wifi, "field 'cb_wifi'");
        target.cb_wifi = finder.castView(view, R.id.cb_wifi, "field 'cb_wifi'");
        view = finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'");
        target.rv_content = finder.castView(view, R.id.rv_content, "field 'rv_content'");
        // rl_wired and rl_wifi get no field. They exist only as tap targets, and onClick tells
        // them apart by id.
        view = finder.findRequiredView(source, R.id.rl_wired, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_wifi, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the five fields are cleared. The three listeners remain on their views and still
        // refer to the target.
        target.rl_back = null;
        target.tv_title = null;
        target.cb_wired = null;
        target.cb_wifi = null;
        target.rv_content = null;
    }
}
