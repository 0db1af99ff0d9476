/*
 * Wires LampDescActivity2's layout views into its fields and sends clicks on the right title text,
 * the back area and the lamp button to its single onClick method. bind looks up each id in the
 * given source and casts it to the field's widget type, so every id must exist in the activity's
 * layout with that type. unbind only nulls the fields and leaves the click listeners attached to
 * the views.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class LampDescActivity2$$ViewBinder<T extends LampDescActivity2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each findRequiredView call throws an exception naming the quoted field when the id is
        // missing, and castView throws when the view is of another class, so a layout change must
        // keep these ids and widget types.
        target.iv_color = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_color, "field 'iv_color'"), R.id.iv_color, "field 'iv_color'");
        target.tv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.iv_point_color = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_point_color, "field 'iv_point_color'"), R.id.iv_point_color, "field 'iv_point_color'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_right_msg, "field 'tv_right_msg' and method 'onClick'");
        target.tv_right_msg = (TextView) finder.castView(view, R.id.tv_right_msg, "field 'tv_right_msg'");
        // The debouncing listener filters repeated clicks that arrive in quick succession, so a
        // double tap reaches onClick once. All three clickable views share the target's one
        // onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = (RelativeLayout) finder.castView(view, R.id.rl_back, "field 'rl_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        target.sb_level = (SeekBar) finder.castView((View) finder.findRequiredView(source, R.id.sb_level, "field 'sb_level'"), R.id.sb_level, "field 'sb_level'");
        target.sb_warm = (SeekBar) finder.castView((View) finder.findRequiredView(source, R.id.sb_warm, "field 'sb_warm'"), R.id.sb_warm, "field 'sb_warm'");
        view = (View) finder.findRequiredView(source, R.id.ibtn_open_lamp, "field 'ibtn_open_lamp' and method 'onClick'");
        target.ibtn_open_lamp = (ImageButton) finder.castView(view, R.id.ibtn_open_lamp, "field 'ibtn_open_lamp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here, so a newly bound view must be added both to bind and
        // to this list.
        target.iv_color = null;
        target.tv_title = null;
        target.iv_point_color = null;
        target.tv_right_msg = null;
        target.rl_back = null;
        target.sb_level = null;
        target.sb_warm = null;
        target.ibtn_open_lamp = null;
    }

}
