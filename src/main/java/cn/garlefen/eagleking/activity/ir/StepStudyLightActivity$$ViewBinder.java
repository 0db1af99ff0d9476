/*
 * Wires the light-learning screen's views to its fields and click handling. bind looks up each
 * view by id in the given source and stores four of them in the target's fields. Clicks on the
 * back area, save text, add button and test button go through debouncing listeners into the
 * target's single onClick. unbind clears the stored fields once the screen is done with them.
 */
package cn.garlefen.eagleking.activity.ir;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class StepStudyLightActivity$$ViewBinder<T extends StepStudyLightActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the layout lacks the id, and the quoted text names the field
        // or method in that error.
        target.tv_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ll_btn_container = finder.castView((View) finder.findRequiredView(source, R.id.ll_btn_container, "field 'll_btn_container'"), R.id.ll_btn_container, "field 'll_btn_container'");
        // The save field is bound to the shared tv_right_msg id, which is why the target's onClick
        // saves when it sees that id.
        view = (View) finder.findRequiredView(source, R.id.tv_right_msg, "field 'tv_save' and method 'onClick'");
        target.tv_save = finder.castView(view, R.id.tv_right_msg, "field 'tv_save'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The add and test buttons get only a click listener and no field, as the target holds no
        // field for them.
        view = (View) finder.findRequiredView(source, R.id.ibtn_add, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_test, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared, and the listeners set in bind stay attached to the views.
        target.tv_title = null;
        target.rl_back = null;
        target.ll_btn_container = null;
        target.tv_save = null;
    }
}
