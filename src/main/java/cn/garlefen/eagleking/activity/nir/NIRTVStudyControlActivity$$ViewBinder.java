/*
 * Binds the IR study screen's views into the activity's fields after the base activity's own
 * bindings, and clears those fields again on unbind. Three container views and the title-bar text
 * are cast into fields, while the title text and the add button both send their clicks to the
 * activity's single onClick, which branches on the view id.
 */
package cn.garlefen.eagleking.activity.nir;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class NIRTVStudyControlActivity$$ViewBinder<T extends NIRTVStudyControlActivity> extends NIRStudyBaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Base bindings run first so the inherited fields are set before this screen's own.
        super.bind(finder, target, source);
        View view;
        // The description string is what ButterKnife reports if the inflated layout lacks this
        // view.
        view = finder.findRequiredView(source, R.id.tv_right_msg, "field 'tv_right_msg' and method 'onClick'");
        target.tv_right_msg = finder.castView(view, R.id.tv_right_msg, "field 'tv_right_msg'");
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a quick double tap toggles edit mode only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.fl_study_buttons = finder.castView((View) finder.findRequiredView(source, R.id.fl_study_buttons, "field 'fl_study_buttons'"), R.id.fl_study_buttons, "field 'fl_study_buttons'");
        target.ll_btn_container = finder.castView((View) finder.findRequiredView(source, R.id.ll_btn_container, "field 'll_btn_container'"), R.id.ll_btn_container, "field 'll_btn_container'");
        target.rl_edit_container = finder.castView((View) finder.findRequiredView(source, R.id.rl_edit_container, "field 'rl_edit_container'"), R.id.rl_edit_container, "field 'rl_edit_container'");
        // The add button gets only a listener and has no field, so unbind has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.ibtn_add, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.tv_right_msg = null;
        target.fl_study_buttons = null;
        target.ll_btn_container = null;
        target.rl_edit_container = null;
    }
}
