/*
 * Shows a password prompt and reports success when the typed text equals the string stored under
 * the "pwd" preference. onInflated makes the password panel visible. onResume sets the window
 * height from 402 and the width from 315 through ScreenUtils.dpToPx. The confirm click then checks
 * the input and, on a match, calls the callback registered with setCallback.
 */
package cn.garlefen.eagleking.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.ScreenUtils;
import cn.garlefen.eagleking.util.ToastUtil;

public class ForgetGestureDialog extends BaseDialogFragment {
    @Bind(R.id.rl_pwd_unlock)
    RelativeLayout rl_pwd_unlock;
    @Bind(R.id.et_pwd)
    EditText et_pwd;

    public interface GestureUnlockCallback {
        void onResult(boolean flag);
    }

    /**
     * Only ever receives true; with no callback set, a correct password has no effect.
     */
    private GestureUnlockCallback callback;

    public void setCallback(GestureUnlockCallback callback) {
        this.callback = callback;
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_doorbell_unlock;
    }

    @Override
    protected void onInflated(View view) {
        super.onInflated(view);
        rl_pwd_unlock.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            ViewGroup.LayoutParams lp = window.getAttributes();
            lp.height = ScreenUtils.dpToPx(context,402);
            lp.width = ScreenUtils.dpToPx(context,315);
            window.setAttributes((WindowManager.LayoutParams) lp);
        }
        super.onResume();
    }

    @OnClick({R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                final String psd = et_pwd.getText().toString();
                // Empty input shows a toast and stops before the stored password is read.
                if (TextUtils.isEmpty(psd)) {
                    ToastUtil.show(context, R.string.input_no_null);
                    return;
                }
                String gesture = PrefsHelper.getInstance(context).getString("pwd", "");
                // A mismatch leaves the dialog open with no message, and this branch does not
                // dismiss the dialog even on a match.
                if (psd.equals(gesture) && callback != null) callback.onResult(true);
                break;
        }
    }

}
