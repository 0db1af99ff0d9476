/*
 * Wires the learning test screen: bind finds the back area and title by id, stores them in the
 * target's fields, and forwards debounced clicks on the back area to the target's onClick; unbind
 * clears both fields.
 */
package cn.garlefen.eagleking.activity.ir;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class StepStudyTestActivity$$ViewBinder<T extends StepStudyTestActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The title is bound without a listener, since the activity only sets its text.
        target.tv_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    }

    @Override
    public void unbind(T target) {
        target.rl_back = null;
        target.tv_title = null;
    }
}
