/*
 * Connects the views of a SceneDescActivity to its fields and click handler, and clears those
 * fields again. bind looks up each view by resource id in the source and casts it into the
 * matching target field. For seven ids it also attaches a click listener that forwards to
 * target.onClick. unbind nulls exactly the fields that bind assigned, so the two methods must
 * change together whenever a bound field is added or removed.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

/**
 * The generic bound lets one binder serve SceneDescActivity or any subclass of it, because every
 * field is assigned through T.
 */
public class SceneDescActivity$$ViewBinder<T extends SceneDescActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given description when the id is absent, so every id
        // used here must exist in the inflated layout. The description string only feeds that
        // error message.
        target.rv_content = finder.castView(finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'"), R.id.rv_content, "field 'rv_content'");
        // One local is reused for each view that also needs a listener, because the listener is
        // set on the raw View after its field has been cast.
        View view;
        view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
        // Every listener extends DebouncingOnClickListener and routes to the single onClick, which
        // then branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.iv_icon = finder.castView(finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'"), R.id.iv_icon, "field 'iv_icon'");
        target.tv_head = finder.castView(finder.findRequiredView(source, R.id.tv_head, "field 'tv_head'"), R.id.tv_head, "field 'tv_head'");
        target.rl_header1 = finder.castView(finder.findRequiredView(source, R.id.rl_header1, "field 'rl_header1'"), R.id.rl_header1, "field 'rl_header1'");
        target.rl_header2 = finder.castView(finder.findRequiredView(source, R.id.rl_header2, "field 'rl_header2'"), R.id.rl_header2, "field 'rl_header2'");
        target.rl_header3 = finder.castView(finder.findRequiredView(source, R.id.rl_header3, "field 'rl_header3'"), R.id.rl_header3, "field 'rl_header3'");
        target.cb_choose_all = finder.castView(finder.findRequiredView(source, R.id.cb_choose_all, "field 'cb_choose_all'"), R.id.cb_choose_all, "field 'cb_choose_all'");
        view = finder.findRequiredView(source, R.id.ibtn_add, "field 'ibtn_add' and method 'onClick'");
        target.ibtn_add = finder.castView(view, R.id.ibtn_add, "field 'ibtn_add'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iv_edit_name = finder.castView(finder.findRequiredView(source, R.id.iv_edit_name, "field 'iv_edit_name'"), R.id.iv_edit_name, "field 'iv_edit_name'");
        view = finder.findRequiredView(source, R.id.rl_rename_scene, "field 'rl_rename_scene' and method 'onClick'");
        target.rl_rename_scene = finder.castView(view, R.id.rl_rename_scene, "field 'rl_rename_scene'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_edit, tv_move, rl_choose_all and ibtn_add2 have a handler but no field. They are
        // looked up only to attach the listener, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.tv_edit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_move, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_choose_all, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ibtn_add2, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Listeners attached in bind stay on their views; only the field references are dropped
        // here.
        target.rv_content = null;
        target.rl_back = null;
        target.tv_title = null;
        target.iv_icon = null;
        target.tv_head = null;
        target.rl_header1 = null;
        target.rl_header2 = null;
        target.rl_header3 = null;
        target.cb_choose_all = null;
        target.ibtn_add = null;
        target.iv_edit_name = null;
        target.rl_rename_scene = null;
    }
}
