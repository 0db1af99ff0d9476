/*
 * Binds six view fields of the gesture settings screen and attaches debounced click listeners to
 * the back, fingerprint and gesture rows. All three listeners forward to the activity's single
 * onClick, which tells them apart by view id.
 */
package cn.garlefen.eagleking.doorbell;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.widget.MySwitchView;

public class DoorbellGestureActivity$$ViewBinder<T extends DoorbellGestureActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Every lookup is required, so a layout missing one of these ids fails binding with the
		// quoted label in its message.
		view = finder.findRequiredView(source, R.id.my_gesture_switch, "field 'my_gesture_switch'");
		target.my_gesture_switch = finder.castView(view, R.id.my_gesture_switch, "field 'my_gesture_switch'");
		view = finder.findRequiredView(source, R.id.my_finger_unlock_switch, "field 'my_finger_unlock_switch'");
		target.my_finger_unlock_switch = finder.castView(view, R.id.my_finger_unlock_switch, "field 'my_finger_unlock_switch'");
		// rl_back is both stored and made clickable; the same looked-up view is used for the cast
		// and the listener.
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
		view = finder.findRequiredView(source, R.id.rl_finger_unlock, "field 'rl_finger_unlock' and method 'onClick'");
		target.rl_finger_unlock = finder.castView(view, R.id.rl_finger_unlock, "field 'rl_finger_unlock'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_open_hint, "field 'tv_open_hint'");
		target.tv_open_hint = finder.castView(view, R.id.tv_open_hint, "field 'tv_open_hint'");
		// The gesture row is only a click target, so no field is assigned for it and unbind has
		// nothing to clear for it.
		view = finder.findRequiredView(source, R.id.rl_gesture, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	/**
	 * Only nulls the fields; the click listeners set in bind stay on the views.
	 */
	@Override
	public void unbind(T target) {
		target.my_gesture_switch = null;
		target.my_finger_unlock_switch = null;
		target.rl_back = null;
		target.tv_title = null;
		target.rl_finger_unlock = null;
		target.tv_open_hint = null;
	}

}
