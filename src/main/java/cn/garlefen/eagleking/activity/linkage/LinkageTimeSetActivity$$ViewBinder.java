/*
 * Connects LinkageTimeSetActivity to its layout. bind stores the back button, title, save text and
 * time picker in the activity's fields and sends back and save clicks to onClick. It also sends
 * check changes of the seven day boxes cb_1 to cb_7 to onCheckedChanged. unbind clears only the
 * four view fields.
 */
package cn.garlefen.eagleking.activity.linkage;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class LinkageTimeSetActivity$$ViewBinder<T extends LinkageTimeSetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted text when an id is missing, so all eleven ids
        // used below must exist in the layout.
        View view;
        view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        // The view with id tv_right_msg is stored as tv_save and is also the save button whose
        // click onClick handles.
        view = finder.findRequiredView(source, R.id.tv_right_msg, "field 'tv_save' and method 'onClick'");
        target.tv_save = finder.castView(view, R.id.tv_right_msg, "field 'tv_save'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The picker is only stored here; the activity attaches its own time listener to it in
        // initData.
        view = finder.findRequiredView(source, R.id.my_time_picker, "field 'my_time_picker'");
        target.my_time_picker = finder.castView(view, R.id.my_time_picker, "field 'my_time_picker'");
        // Each day box is cast to CompoundButton, so a view of another kind under these ids throws
        // ClassCastException. cb_7 is wired first, but every box goes to the same handler, which
        // tells them apart by id.
        view = finder.findRequiredView(source, R.id.cb_7, "method 'onCheckedChanged'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // The check listener fires on every change of the checked state, including changes made
        // from code, and passes the new state as p1.
        view = finder.findRequiredView(source, R.id.cb_1, "method 'onCheckedChanged'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.cb_2, "method 'onCheckedChanged'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.cb_3, "method 'onCheckedChanged'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.cb_4, "method 'onCheckedChanged'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.cb_5, "method 'onCheckedChanged'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.cb_6, "method 'onCheckedChanged'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
    }

    /**
     * Day boxes have no fields, so only four references are cleared; their check listeners remain
     * attached.
     */
    @Override
    public void unbind(T target) {
        target.rl_back = null;
        target.tv_title = null;
        target.tv_save = null;
        target.my_time_picker = null;
    }
}
