/*
 * A single-field text editor dialog. onInflated fills in the hint, any preset content and an
 * optional length limit. Confirm hands the trimmed text to the listener and closes, while cancel
 * just closes. Input that is empty after trimming shows an error on the field and keeps the dialog
 * open.
 */
package cn.garlefen.eagleking.dialog;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.util.MaxLengthFilter;

public class PropertyEditDialog extends BaseDialogFragment {

    @Bind(R.id.et_content)
    EditText et_content;

    //回调用的
    public interface PropertyEditListener {
        void onResult(String content);
    }

    public int getMaxLength() {
        return maxLength;
    }

    public String getContent() {
        return content;
    }

    private PropertyEditListener listener;

    public void setListener(PropertyEditListener listener) {
        this.listener = listener;
    }
    /**
     * Zero means no limit; any other value installs a MaxLengthFilter in onInflated.
     */
    private int maxLength;
    /**
     * Holds the preset text before inflation and is overwritten with the trimmed input on confirm.
     */
    private String content;

    @Override
    protected void onInflated(View view) {
        super.onInflated(view);
        et_content.setHint(getHint());
        if (!TextUtils.isEmpty(getContent())) et_content.setText(getContent());
        // setFilters replaces the field's existing input filters with this single one.
        if (getMaxLength() != 0)
            et_content.setFilters(new InputFilter[]{new MaxLengthFilter(maxLength)});
    }

    private String hint = "";

    public String getHint() {
        return hint;
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_property_edit;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel://取消
                dismiss();
                break;
            case R.id.tv_confirm://保存
                // Trimming makes input of only spaces count as empty; for example, "  " becomes ""
                // and is rejected.
                content = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    et_content.setError(getString(R.string.input_no_null));
                    return;
                }
                if (listener != null) listener.onResult(content);
                dismiss();
                break;
        }
    }

}
