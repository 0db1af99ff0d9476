/*
 * Connects the air-conditioner control screen's layout views to its fields and sends their taps to
 * the screen's single onClick method. bind looks up each view id in the given source through the
 * finder and casts the view into the matching target field. For each clickable id it also attaches
 * a debouncing listener that calls target.onClick with the tapped view. unbind sets the seventeen
 * bound fields back to null. The listeners set during bind are not removed, and the two buttons
 * that have no field are not touched by unbind.
 */
package cn.garlefen.eagleking.activity.nir;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class NIRAirControlActivity$$ViewBinder<T extends NIRAirControlActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * One local view variable is reused for every lookup. findRequiredView raises an error when
	 * the id is missing from the source, and its description string names the field or method that
	 * needed it. As a result, a layout that lacks any of these ids fails here rather than later
	 * with a null field.
	 */
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// rl_back is both stored in a field and wired for clicks, which is why its description
		// mentions the field and the method.
		view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
		target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(
				View v
			) {
				// Every listener forwards to the same onClick, which tells the views apart by
				// their ids.
				target.onClick(v);
			}
		});
		// tv_title is only stored in a field. It gets no listener, so taps on the title are not
		// handled.
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
		target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
		view = finder.findRequiredView(source, R.id.tv_right_msg, "field 'tv_right_msg' and method 'onClick'");
		target.tv_right_msg = finder.castView(view, R.id.tv_right_msg, "field 'tv_right_msg'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(
				View v
			) {
				target.onClick(v);
			}
		});
		// From here to tv_wind_dir the views are display-only and are updated by the activity's
		// refresh logic.
		view = finder.findRequiredView(source, R.id.rl_edit_container, "field 'rl_edit_container'");
		target.rl_edit_container = finder.castView(view, R.id.rl_edit_container, "field 'rl_edit_container'");
		view = finder.findRequiredView(source, R.id.tv_temp, "field 'tv_temp'");
		target.tv_temp = finder.castView(view, R.id.tv_temp, "field 'tv_temp'");
		view = finder.findRequiredView(source, R.id.iv_wind_speed, "field 'iv_wind_speed'");
		target.iv_wind_speed = finder.castView(view, R.id.iv_wind_speed, "field 'iv_wind_speed'");
		view = finder.findRequiredView(source, R.id.tv_wind_speed, "field 'tv_wind_speed'");
		target.tv_wind_speed = finder.castView(view, R.id.tv_wind_speed, "field 'tv_wind_speed'");
		view = finder.findRequiredView(source, R.id.iv_mode, "field 'iv_mode'");
		target.iv_mode = finder.castView(view, R.id.iv_mode, "field 'iv_mode'");
		view = finder.findRequiredView(source, R.id.tv_mode, "field 'tv_mode'");
		target.tv_mode = finder.castView(view, R.id.tv_mode, "field 'tv_mode'");
		view = finder.findRequiredView(source, R.id.iv_wind_dir, "field 'iv_wind_dir'");
		target.iv_wind_dir = finder.castView(view, R.id.iv_wind_dir, "field 'iv_wind_dir'");
		view = finder.findRequiredView(source, R.id.tv_wind_dir, "field 'tv_wind_dir'");
		target.tv_wind_dir = finder.castView(view, R.id.tv_wind_dir, "field 'tv_wind_dir'");
		// The power button and the control buttons after it are both fields and click sources.
		view = finder.findRequiredView(source, R.id.ibtn_power, "field 'ibtn_power' and method 'onClick'");
		target.ibtn_power = finder.castView(view, R.id.ibtn_power, "field 'ibtn_power'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(
				View v
			) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.my_wind_speed, "field 'my_wind_speed' and method 'onClick'");
		target.my_wind_speed = finder.castView(view, R.id.my_wind_speed, "field 'my_wind_speed'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(
				View v
			) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.fl_up, "field 'fl_up' and method 'onClick'");
		target.fl_up = finder.castView(view, R.id.fl_up, "field 'fl_up'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(
				View v
			) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.fl_down, "field 'fl_down' and method 'onClick'");
		target.fl_down = finder.castView(view, R.id.fl_down, "field 'fl_down'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(
				View v
			) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.my_mode, "field 'my_mode' and method 'onClick'");
		target.my_mode = finder.castView(view, R.id.my_mode, "field 'my_mode'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(
				View v
			) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.my_wind_dir, "field 'my_wind_dir' and method 'onClick'");
		target.my_wind_dir = finder.castView(view, R.id.my_wind_dir, "field 'my_wind_dir'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(
				View v
			) {
				target.onClick(v);
			}
		});
		// ibtn_edit and ibtn_delete have no field in the target. Only their listeners are
		// attached, so unbind has nothing to reset for them.
		view = finder.findRequiredView(source, R.id.ibtn_edit, "method 'onClick'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(
				View v
			) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.ibtn_delete, "method 'onClick'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(
				View v
			) {
				target.onClick(v);
			}
		});
	}

	/**
	 * Clears only the field references. The target must not use these views after this call.
	 */
	@Override public void unbind(T target) {
		target.rl_back = null;
		target.tv_title = null;
		target.tv_right_msg = null;
		target.rl_edit_container = null;
		target.tv_temp = null;
		target.iv_wind_speed = null;
		target.tv_wind_speed = null;
		target.iv_mode = null;
		target.tv_mode = null;
		target.iv_wind_dir = null;
		target.tv_wind_dir = null;
		target.ibtn_power = null;
		target.my_wind_speed = null;
		target.fl_up = null;
		target.fl_down = null;
		target.my_mode = null;
		target.my_wind_dir = null;
	}
}
