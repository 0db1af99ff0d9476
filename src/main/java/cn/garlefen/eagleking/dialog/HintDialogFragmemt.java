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
	/**
	 * Content defaults to empty so the text view is never given null unless a caller sets it.
	 */
	private String content = "";

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setListener(HintConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	int getLayoutId() {
		return R.layout.dialog_hint;
	}

	@Override
	protected void onInflated(View view) {
		tv_content.setText(getContent());
	}

	@OnClick({R.id.tv_confirm, R.id.tv_cancel})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_cancel:
				dismiss();
				break;
			// Confirm does not dismiss; the listener must close the dialog if it should go away.
			case R.id.tv_confirm:
				if (listener != null) {
					listener.onConfirm();
				}
				break;
		}
	}

	public interface HintConfirmListener {
		void onConfirm();
	}
}
