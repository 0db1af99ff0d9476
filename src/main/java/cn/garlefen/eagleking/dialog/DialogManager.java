/*
 * Builds input dialogs and keeps at most one at a time: every createDialog variant goes through
 * open, which dismisses the current dialog before remembering the new one. Dialogs are returned
 * unshown; the caller sets a callback or password listener and shows it. InputDialog checks its
 * fields on confirm and hands the text out, and cancel closes through the manager so the stored
 * reference is cleared too. Confirm does not close the dialog; callers use dismiss for that.
 */
package cn.garlefen.eagleking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import cn.garlefen.eagleking.R;

/**
 * 输入对话框：一次只开一个，由 dismiss 关闭
 */
public class DialogManager {
    /** 修改密码（旧密码 + 新密码） */
    public static final int TYPE_CHANGE_PASSWORD = 4;

    private static DialogManager instance;
    /**
     * The one dialog currently tracked, or null after dismiss.
     */
    private InputDialog dialog;

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /** type 为 TYPE_CHANGE_PASSWORD 时是改密码框，否则是一行输入框 */
    public InputDialog createDialog(Context context, int type) {
        // Any other type value gives a plain one-line input with the layout's default input type
        // and no hint.
        return open(new InputDialog(context, type == TYPE_CHANGE_PASSWORD));
    }

    /** 带提示文字的输入框 */
    public InputDialog createDialog(Context context, int inputType, String hint) {
        InputDialog inputDialog = new InputDialog(context, false);
        inputDialog.input.setInputType(inputType);
        inputDialog.input.setHint(hint);
        return open(inputDialog);
    }

    /** 填好原文字的输入框 */
    public InputDialog createDialog(Context context, String text, int inputType) {
        InputDialog inputDialog = new InputDialog(context, false);
        inputDialog.input.setInputType(inputType);
        inputDialog.input.setText(text);
        return open(inputDialog);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private InputDialog open(InputDialog inputDialog) {
        // Dismissing first means opening a new dialog always closes the previous one, so only one
        // is ever tracked.
        dismiss();
        dialog = inputDialog;
        return inputDialog;
    }

    public static class InputDialog extends Dialog implements View.OnClickListener {
        /**
         * Fixed at construction; it selects both the layout and the validation path in onClick.
         */
        private final boolean password;
        private EditText input;
        /**
         * Set only for the password layout and null otherwise.
         */
        private EditText newPassword;
        private InputCallback callback;
        private PasswordInputListener passwordListener;

        InputDialog(Context context, boolean password) {
            super(context);
            this.password = password;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (password) {
                // The password layout gets no cancel listener, so only confirm is wired there.
                setContentView(R.layout.window_edit_pwd_layout);
                input = (EditText) findViewById(R.id.et_old_pwd);
                newPassword = (EditText) findViewById(R.id.et_new_pwd);
            } else {
                setContentView(R.layout.dialog_common_edit);
                input = (EditText) findViewById(R.id.et_content);
                findViewById(R.id.tv_cancel).setOnClickListener(this);
            }
            findViewById(R.id.tv_confirm).setOnClickListener(this);
        }

        public InputDialog setCallback(InputCallback callback) {
            this.callback = callback;
            return this;
        }

        public InputDialog setListener(PasswordInputListener listener) {
            this.passwordListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_cancel) {
                // Goes through the manager instead of calling dismiss() directly so its stored
                // reference is cleared as well.
                DialogManager.getInstance().dismiss();
                return;
            }
            // Input that is empty or only whitespace shows the error on the field, and nothing is
            // passed on.
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                input.setError(getContext().getString(R.string.input_no_null));
            } else if (!password) {
                if (callback != null) {
                    // Passes the trimmed text; nothing happens when no callback is set.
                    callback.onInput(text);
                }
            } else if (TextUtils.isEmpty(newPassword.getText().toString().trim())) {
                newPassword.setError(getContext().getString(R.string.input_no_null));
            } else if (passwordListener != null) {
                // Both fields are checked after trimming but passed untrimmed, so surrounding
                // spaces reach the listener.
                passwordListener.onPasswordInput(input.getText().toString(), newPassword.getText().toString());
            }
        }
    }
}
