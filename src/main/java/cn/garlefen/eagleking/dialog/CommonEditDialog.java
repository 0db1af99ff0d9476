/*
 * Single-line input dialog. The hint set before showing is applied in onInflated, and confirm
 * passes only non-empty, trimmed text to the listener before closing.
 */
package cn.garlefen.eagleking.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;

public class CommonEditDialog extends BaseDialogFragment {
	@Bind(R.id.et_content)
	EditText et_content;
	private String hint = "";
	private InputListener listener;
	private String inputText;

	/**
	 * Overload of the base setListener with a different parameter type, not an override.
	 */
	public void setListener(InputListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onInflated(View view) {
		super.onInflated(view);
		et_content.setHint(getHint());
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getHint() {
		return hint;
	}

	@Override
	int getLayoutId() {
		return R.layout.dialog_common_edit;
	}

	@OnClick({R.id.tv_cancel, R.id.tv_confirm})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_cancel:
				dismiss();
				break;
			case R.id.tv_confirm:
				inputText = et_content.getText().toString().trim();
				// Input that is empty or only spaces, such as "  ", trims to "", so an error is
				// shown on the field and the dialog stays open.
				if (TextUtils.isEmpty(inputText)) {
					et_content.setError(getString(R.string.input_no_null));
				}else {
					if (listener!=null){
						listener.onInput(inputText);
					}
					dismiss();
				}

				break;
		}
	}

	public interface InputListener{
		void onInput(String text);
	}
}
