/*
 * Progress dialog whose title and hint views are handed to the caller to fill in; the cancel
 * button notifies the listener and then dismisses.
 */
package cn.garlefen.eagleking.dialog;

import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;

public class CommonProgressDialog extends BaseDialogFragment {
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.tv_hint)
	TextView tv_hint;
	private CancelListener listener;

	public void setListener(CancelListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns null before the view is created and after onDestroyView unbinds it.
	 */
	public TextView getHintView() {
		return tv_hint;
	}

	public TextView getTitleView() {
		return tv_title;
	}

	@Override
	int getLayoutId() {
		return R.layout.dialog_common_progress;
	}

	@OnClick(R.id.btn_cancel)
	public void onClick() {
		if (listener != null) {
			listener.onCancel();
		}
		dismiss();
	}

	public interface CancelListener {
		void onCancel();
	}
}
