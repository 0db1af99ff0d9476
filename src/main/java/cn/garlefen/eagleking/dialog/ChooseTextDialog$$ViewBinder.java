/*
 * Binds a ChooseTextDialog to its layout: bind stores the two option text views on the target and
 * sends taps on either one to the same target onClick, which tells them apart by view id; unbind
 * clears both fields.
 */
package cn.garlefen.eagleking.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class ChooseTextDialog$$ViewBinder<T extends ChooseTextDialog>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is both a field and a click source, so the same looked-up view is cast for the
        // field and then given the listener.
        view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1' and method 'onClick'");
        target.tv_1 = finder.castView(view, R.id.tv_1, "field 'tv_1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_2, "field 'tv_2' and method 'onClick'");
        target.tv_2 = finder.castView(view, R.id.tv_2, "field 'tv_2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tv_1 = null;
        target.tv_2 = null;
    }
}
