/*
 * Confirmation dialog showing a content string with optional custom button labels. Content and
 * labels must be set before the view is created, because onInflated reads them once; null labels
 * keep the layout's text. Cancel dismisses and reports false to ConfirmListener. Confirm calls
 * HintConfirmListener, then ConfirmListener with true, and leaves the dialog open.
 */
package cn.garlefen.eagleking.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;

public class HintDialogFragmemt extends BaseDialogFragment {
	@Bind(R.id.tv_content)
	TextView tv_content;
	private HintConfirmListener listener;
	private ConfirmListener confirmListener;
	private String positiveText;
	private String negativeText;
	private String content = "";

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Either or both listeners may be set; confirm calls each one that is non-null.
	 */
	public void setListener(HintConfirmListener listener) {
		this.listener = listener;
	}

	/** 确定回调 true，取消回调 false */
	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public void setPositiveText(String positiveText) {
		this.positiveText = positiveText;
	}

	public void setNegativeText(String negativeText) {
		this.negativeText = negativeText;
	}

	@Override
	int getLayoutId() {
		return R.layout.dialog_hint;
	}

	@Override
	protected void onInflated(View view) {
		tv_content.setText(getContent());
		if (positiveText != null) {
			((TextView) view.findViewById(R.id.tv_confirm)).setText(positiveText);
		}
		if (negativeText != null) {
			((TextView) view.findViewById(R.id.tv_cancel)).setText(negativeText);
		}
	}

	@OnClick({R.id.tv_confirm, R.id.tv_cancel})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_cancel:
				dismiss();
				if (confirmListener != null) {
					confirmListener.onConfirm(false);
				}
				break;
			case R.id.tv_confirm:
				// Confirm does not dismiss, so a caller that wants the dialog closed must do it
				// from a listener.
				if (listener != null) {
					listener.onConfirm();
				}
				if (confirmListener != null) {
					confirmListener.onConfirm(true);
				}
				break;
		}
	}

	public interface HintConfirmListener {
		void onConfirm();
	}

	public interface ConfirmListener {
		void onConfirm(boolean confirm);
	}
}
