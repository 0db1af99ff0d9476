/*
 * Asks the user to prove identity by fingerprint, gesture pattern or stored password, and reports
 * success to an UnlockListener. onInflated reads preferences to decide which method shows first,
 * starts fingerprint listening if it is enabled, and loads the saved gesture answer. onClick swaps
 * between the gesture and password panes and checks the typed password. Every successful path
 * calls the listener with true; the dialog itself does not dismiss on success. The cancellation
 * signal created in onInflated is shared with the fingerprint callback and cancelled on dismiss,
 * so the sensor stops listening.
 */
package cn.garlefen.eagleking.dialog;

import android.content.DialogInterface;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.utils.FingerprintCrypto;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.ScreenUtils;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.fingerview.GestureLockViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DoorbellUnlockDialog extends BaseDialogFragment implements GestureLockViewGroup.GestureListener {
    @Bind(R.id.iv_finger)
    ImageView iv_finger;
    @Bind(R.id.my_gesture_view)
    GestureLockViewGroup my_gesture_view;
    @Bind(R.id.tv_gesture_unlock)
    TextView tv_gesture_unlock;
    @Bind(R.id.tv_pwd_unlock)
    TextView tv_pwd_unlock;
    @Bind(R.id.rl_pwd_unlock)
    RelativeLayout rl_pwd_unlock;
    @Bind(R.id.et_pwd)
    EditText et_pwd;
    /**
     * Created only when the fingerprint switch is on; it is null otherwise, and again after
     * onDismiss.
     */
    private CancellationSignal cancellationSignal;
    private FingerprintManagerCompat fingerprintManager;
    private UnlockListener listener;

    public void setListener(UnlockListener listener) {
        this.listener = listener;
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_doorbell_unlock;
    }

    @Override
    protected void onInflated(View view) {
        super.onInflated(view);
        PrefsHelper prefsHelper = PrefsHelper.getInstance(context);
        boolean fingerDefense = prefsHelper.getBoolean("doorbell_finger_switch", false);
        String pwd = prefsHelper.getString("pwd", "");
        String gesturePwd = prefsHelper.getString("user_gesture_pwd", "");
        // With the switch on, the fingerprint icon and a link to gesture unlock are shown. An
        // exception while starting the sensor is printed, and the icon still appears. With the
        // switch off, the gesture pad is shown directly.
        if (fingerDefense) {
            fingerprintManager = FingerprintManagerCompat.from(context);
            try {
                FingerprintCrypto crypto = new FingerprintCrypto();
                cancellationSignal = new CancellationSignal();
                // The crypto object from FingerprintCrypto is attached to the scan, and results
                // arrive in FingerprintCallback.
                fingerprintManager.authenticate(crypto.getCryptoObject(), 0, cancellationSignal, new FingerprintCallback(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            iv_finger.setVisibility(View.VISIBLE);
            tv_gesture_unlock.setVisibility(View.VISIBLE);
        } else {
            my_gesture_view.setVisibility(View.VISIBLE);
        }
        // The password link appears only when a non-empty "pwd" preference exists.
        tv_pwd_unlock.setVisibility(TextUtils.isEmpty(pwd) ? View.GONE : View.VISIBLE);
        // The gesture answer is stored as a JSON list of integers; a stored "[0,3,6]", for
        // example, parses to the list 0, 3, 6 handed to the gesture view.
        List<Integer> list = new Gson().fromJson(gesturePwd, new TypeToken<List<Integer>>() {
        }.getType());
        my_gesture_view.setAnswer(list);
        // The unmatch limit is the largest int value, and onExceedBoundary below is left empty.
        my_gesture_view.setUnMatchExceedBoundary(Integer.MAX_VALUE);
        my_gesture_view.setOnGestureLockViewListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Fixes the dialog at 315 by 402 dp, converted to pixels for the current screen
            // density.
            params.height = ScreenUtils.dpToPx(context, 402);
            params.width = ScreenUtils.dpToPx(context, 315);
            getDialog().getWindow().setAttributes(params);
        }
        super.onResume();
    }

    @OnClick({R.id.tv_gesture_unlock, R.id.tv_pwd_unlock, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            // Switching to gesture hides the fingerprint icon and the password row and shows the
            // password link, whether or not a password is stored.
            case R.id.tv_gesture_unlock:
                tv_gesture_unlock.setVisibility(View.GONE);
                iv_finger.setVisibility(View.GONE);
                rl_pwd_unlock.setVisibility(View.GONE);
                tv_pwd_unlock.setVisibility(View.VISIBLE);
                my_gesture_view.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_pwd_unlock:
                tv_gesture_unlock.setVisibility(View.VISIBLE);
                rl_pwd_unlock.setVisibility(View.VISIBLE);
                tv_pwd_unlock.setVisibility(View.GONE);
                iv_finger.setVisibility(View.GONE);
                my_gesture_view.setVisibility(View.GONE);
                break;
            // An empty entry shows a toast and stops. A value equal to the stored "pwd" calls the
            // listener with true, and any other value produces no callback or message.
            case R.id.tv_confirm:
                String pwd = et_pwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.show(context, R.string.input_no_null);
                    return;
                }
                String storePwd = PrefsHelper.getInstance(context).getString("pwd", "");
                if (pwd.equals(storePwd)) {
                    if (listener != null)
                        listener.onResult(true);
                }
                break;
        }
    }

    @Override
    public void onGestureBegin() {

    }

    /**
     * A wrong gesture shows a toast and clears the pad for another try; on success, what happens
     * next is left to the listener.
     */
    @Override
    public void onCheckResult(boolean result) {
        if (result) {
            if (listener != null)
                listener.onResult(true);
        } else {
            ToastUtil.show(context, R.string.try_again);
            my_gesture_view.resetView();
        }
    }

    @Override
    public void onExceedBoundary(int exceedLimitTimes) {

    }

    @Override
    public void onGestureComplete(List<Integer> answer) {

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * On error the dialog falls back to the gesture pad. Failure and help only show a toast, so
     * the scan is not cancelled and the user can try again.
     */
    private class FingerprintCallback extends FingerprintManagerCompat.AuthenticationCallback {

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
            if (cancellationSignal != null)
                cancellationSignal.cancel();
            //使用手势
            if (my_gesture_view != null) {
                my_gesture_view.setVisibility(View.VISIBLE);
                iv_finger.setVisibility(View.VISIBLE);
                tv_gesture_unlock.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            ToastUtil.show(context, R.string.vali_failure);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
            ToastUtil.show(context, R.string.try_again);
        }

        /**
         * Success cancels the scan before notifying the listener.
         */
        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            cancellationSignal.cancel();
            if (listener != null)
                listener.onResult(true);
        }
    }

    public interface UnlockListener {
        void onResult(boolean result);
    }
}
