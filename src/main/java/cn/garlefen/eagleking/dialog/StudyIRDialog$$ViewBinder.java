/*
 * Binds the dialog's two text views by resource id after inflation and nulls those fields on
 * unbind.
 */
package cn.garlefen.eagleking.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.garlefen.eagleking.R;

public class StudyIRDialog$$ViewBinder<T extends StudyIRDialog> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Both lookups are required, so a layout missing either id fails binding; the quoted label
		// names the field in that error.
		view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
		target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
		view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
		target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
	}

	@Override
	public void unbind(T target) {
		target.tv_content = null;
		target.tv_time = null;
	}

}
