/*
 * Asks for an old and a new password and hands both to a PasswordInputListener when confirm is
 * tapped. Once the layout is inflated, both fields are switched to masked text input. The confirm
 * handler checks the fields in order and puts an error on the first blank one, so the listener
 * only ever receives two non-blank entries. onClick itself does not dismiss the dialog.
 */
package cn.garlefen.eagleking.dialog;

import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;

public class ChangerPwdDialog extends BaseDialogFragment {
    @Bind(R.id.et_old_pwd)
    EditText et_old_pwd;
    @Bind(R.id.et_new_pwd)
    EditText et_new_pwd;

    private PasswordInputListener listener;

    @Override
    protected void setListener(PasswordInputListener listener) {
        this.listener = listener;
    }

    @Override
    int getLayoutId() {
        return R.layout.window_edit_pwd_layout;
    }

    @Override
    protected void onInflated(View rootView) {
        super.onInflated(rootView);
        et_old_pwd.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Setting a password input type makes a TextView use a monospace font, so the default
        // typeface is set back after it.
        et_old_pwd.setTypeface(Typeface.DEFAULT);
        et_new_pwd.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_new_pwd.setTypeface(Typeface.DEFAULT);
    }

    @OnClick({R.id.tv_confirm
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Blankness is tested on trimmed text, so "   " counts as empty, but the listener
                // below receives the untrimmed text with any spaces kept.
                if (TextUtils.isEmpty(et_old_pwd.getText().toString().trim())) {
                    et_old_pwd.setError(getString(R.string.input_no_null));
                    return;
                }

                if (TextUtils.isEmpty(et_new_pwd.getText().toString().trim())) {
                    et_new_pwd.setError(getString(R.string.input_no_null));
                    return;
                }
                if (listener != null) {
                    listener.onPasswordInput(et_old_pwd.getText().toString(), et_new_pwd.getText().toString());
                }
                break;
        }
    }

}
