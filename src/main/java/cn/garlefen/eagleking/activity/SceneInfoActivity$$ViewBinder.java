/*
 * Attaches the views of the SceneInfoActivity layout to that activity's fields and sends their
 * clicks to its onClick method. bind looks up each id in the source and casts the result to the
 * field's type. rl_back, tv_right_msg and ibtn_add also get a click listener. unbind only clears
 * the fields again.
 */
package cn.garlefen.eagleking.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

/**
 * The type parameter lets the same binder fill the fields of any subclass of SceneInfoActivity.
 */
public class SceneInfoActivity$$ViewBinder<T extends SceneInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is used in the error raised when this id is missing from the
        // source; the one view found serves both the field and the click listener.
        view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap leads to one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views that have no click handler are found and cast in a single expression.
        target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.tv_right_msg, "field 'tv_right_msg' and method 'onClick'");
        target.tv_right_msg = finder.castView(view, R.id.tv_right_msg, "field 'tv_right_msg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rv_content = finder.castView(finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'"), R.id.rv_content, "field 'rv_content'");
        view = finder.findRequiredView(source, R.id.ibtn_add, "field 'ibtn_add' and method 'onClick'");
        target.ibtn_add = finder.castView(view, R.id.ibtn_add, "field 'ibtn_add'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.et_scene_name = finder.castView(finder.findRequiredView(source, R.id.et_scene_name, "field 'et_scene_name'"), R.id.et_scene_name, "field 'et_scene_name'");
    }

    @Override
    public void unbind(T target) {

        // Nulls every bound field so the activity no longer refers to its views; the listeners set
        // in bind stay attached to the views themselves.
        target.rl_back = null;
        target.tv_title = null;
        target.tv_right_msg = null;
        target.rv_content = null;
        target.ibtn_add = null;
        target.et_scene_name = null;
    }
}
