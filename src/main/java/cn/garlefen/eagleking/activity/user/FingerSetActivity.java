/*
 * Shows and stores the user's gesture-login and fingerprint-unlock settings. initData reads the
 * saved flags and checks whether the device can use fingerprints, then sets both switches and
 * chooses whether the fingerprint row and the hint are visible. A tap on the gesture row launches
 * SetGesturePwdActivity to create or verify a gesture. onActivityResult flips the gesture switch
 * only when that screen returns RESULT_OK. The fingerprint row toggles and saves its own flag
 * directly.
 */
package cn.garlefen.eagleking.activity.user;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.widget.MySwitchView;

public class FingerSetActivity extends BaseActivity {
    @Bind(R.id.my_gesture_login_switch)
    MySwitchView my_gesture_login_switch;
    @Bind(R.id.my_finger_unlock_switch)
    MySwitchView my_finger_unlock_switch;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rl_finger_unlock)
    RelativeLayout rl_finger_unlock;
    @Bind(R.id.tv_open_hint)
    TextView tv_open_hint;
    /**
     * Sent with the gesture screen's launch and checked in onActivityResult to recognise its
     * result.
     */
    private int gestureRequestCode = 1;
    private FingerprintManagerCompat fingerprintManager;
    private KeyguardManager keyguardManager;
    /**
     * Cached once in initData; onActivityResult queries the device again instead of reading this.
     */
    private boolean fingerprintReady;

    @Override
    public int getLayoutId() {
        return R.layout.activity_finger_set;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.finger_set);
        // Switch state in this class changes only through setIsSwitch calls driven by row taps and
        // results.
        my_gesture_login_switch.setTouch(false);
        my_finger_unlock_switch.setTouch(false);
        fingerprintManager = FingerprintManagerCompat.from(this);
        keyguardManager = (KeyguardManager) this
                .getSystemService(Context.KEYGUARD_SERVICE);
        // All three checks must pass: a sensor, a secure lock screen and at least one enrolled
        // finger. For example, a phone with a sensor but no enrolled finger gives false, so the
        // fingerprint row stays hidden even with gesture login on.
        fingerprintReady = fingerprintManager.isHardwareDetected()
                && keyguardManager.isKeyguardSecure()
                && fingerprintManager.hasEnrolledFingerprints();
        // The fingerprint row is shown only when gesture login is on and the device is ready.
        if (PrefsHelper.getInstance(this).getBoolean("user_guesture_switch", false)) {
            my_gesture_login_switch.setIsSwitch(true);
            tv_open_hint.setVisibility(View.GONE);
            if (fingerprintReady) {
                boolean fingerPwdEnabled = PrefsHelper.getInstance(this).getBoolean("user_finger_pwd", false);
                rl_finger_unlock.setVisibility(View.VISIBLE);
                my_finger_unlock_switch.setIsSwitch(fingerPwdEnabled);
            } else {
                rl_finger_unlock.setVisibility(View.GONE);
            }
        } else {
            my_gesture_login_switch.setIsSwitch(false);
            tv_open_hint.setVisibility(View.VISIBLE);
            rl_finger_unlock.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.rl_back, R.id.rl_gesture_login, R.id.rl_finger_unlock})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_gesture_login:
                Intent intent = new Intent(this, SetGesturePwdActivity.class);
                // A stored gesture means type 1, so the next screen verifies it. Otherwise type 0
                // asks for a new one.
                if (!TextUtils.isEmpty(PrefsHelper.getInstance(this).getString("user_gesture_pwd", ""))) {
                    intent.putExtra("type", 1);
                } else {
                    intent.putExtra("type", 0);
                }
                startActivityForResult(intent, gestureRequestCode);
                break;
            case R.id.rl_finger_unlock:
                // Flips the switch and writes the new value at once, so the preference always
                // follows the switch.
                if (my_finger_unlock_switch.getIsSwitch()) {
                    my_finger_unlock_switch.setIsSwitch(false);
                    PrefsHelper.getInstance(this).put("user_finger_pwd", Boolean.valueOf(false));
                } else {
                    my_finger_unlock_switch.setIsSwitch(true);
                    PrefsHelper.getInstance(this).put("user_finger_pwd", Boolean.valueOf(true));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, such as leaving with back, changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == gestureRequestCode) {
                // Each successful return flips the switch. Creating or verifying a gesture when
                // off turns it on, and verifying when on turns it off.
                my_gesture_login_switch.setIsSwitch(!my_gesture_login_switch.getIsSwitch());
                if (!my_gesture_login_switch.getIsSwitch()) {
                    // Turning gesture login off also switches off and hides the fingerprint row
                    // and shows the hint again.
                    my_finger_unlock_switch.setIsSwitch(false);
                    rl_finger_unlock.setVisibility(View.GONE);
                    tv_open_hint.setVisibility(View.VISIBLE);
                }else {
                    tv_open_hint.setVisibility(View.GONE);
                }
                PrefsHelper.getInstance(this).put("user_guesture_switch",
                        Boolean.valueOf(my_gesture_login_switch.getIsSwitch()));
                // When the device is ready, the row reappears only if gesture login is now on.
                // When gesture login is off, the branch above already hid it.
                if (!fingerprintManager.isHardwareDetected() || !keyguardManager.isKeyguardSecure()
                        || !fingerprintManager.hasEnrolledFingerprints()) {
                    rl_finger_unlock.setVisibility(View.GONE);
                } else {
                    if (my_gesture_login_switch.getIsSwitch()) {
                        rl_finger_unlock.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
