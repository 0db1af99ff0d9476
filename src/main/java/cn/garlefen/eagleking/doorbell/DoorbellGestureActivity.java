/*
 * Settings screen for the doorbell's gesture lock and fingerprint unlock, kept in PrefsHelper
 * under two boolean keys. initData restores both switches from those keys and shows the
 * fingerprint row only when the gesture lock is on and the device can use fingerprints. The
 * gesture switch changes only through SetGesturePwdActivity: a click starts it, and an OK result
 * toggles the switch and saves it. The fingerprint row toggles and saves its own switch directly.
 */
package cn.garlefen.eagleking.doorbell;

import android.app.KeyguardManager;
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
import cn.garlefen.eagleking.activity.user.SetGesturePwdActivity;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.widget.MySwitchView;

public class DoorbellGestureActivity extends BaseActivity {
    @Bind(R.id.my_gesture_switch)
    MySwitchView my_gesture_switch;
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
    private int gestureRequestCode = 1;

    private FingerprintManagerCompat fingerprintManager;
    private KeyguardManager keyguardManager;
    private boolean fingerprintAvailable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_doorbell_gesture;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.finger_set);
        // Direct touches on the switches are disabled; their state changes only through the row
        // clicks and the activity result below.
        my_gesture_switch.setTouch(false);
        my_finger_unlock_switch.setTouch(false);
        fingerprintManager = FingerprintManagerCompat.from(this);
        keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
        // Fingerprint use needs all three: hardware present, a secure lock screen and at least one
        // enrolled fingerprint.
        fingerprintAvailable = fingerprintManager.isHardwareDetected() &&
                keyguardManager.isKeyguardSecure() &&
                fingerprintManager.hasEnrolledFingerprints();

        // With the gesture lock off, the hint is shown and the fingerprint row hidden whatever
        // doorbell_finger_switch holds.
        boolean guesture_switch = PrefsHelper.getInstance(this).getBoolean("doorbell_guesture_switch",false);
        if (guesture_switch){
            my_gesture_switch.setIsSwitch(true);
            tv_open_hint.setVisibility(View.GONE);
            if (fingerprintAvailable){
                boolean finger_switch = PrefsHelper.getInstance(this).getBoolean("doorbell_finger_switch",false);
                rl_finger_unlock.setVisibility(View.VISIBLE);
                my_finger_unlock_switch.setIsSwitch(finger_switch);
            }else {
                rl_finger_unlock.setVisibility(View.GONE);
            }
        }else {
            my_gesture_switch.setIsSwitch(false);
            tv_open_hint.setVisibility(View.VISIBLE);
            rl_finger_unlock.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.rl_back, R.id.rl_gesture,R.id.rl_finger_unlock})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_gesture:
                Intent intent = new Intent(this, SetGesturePwdActivity.class);
                // type is 1 when user_gesture_pwd already holds a password and 0 when it is empty
                // or missing.
                if (!TextUtils.isEmpty(PrefsHelper.getInstance(this).getString("user_gesture_pwd", ""))) {
                    intent.putExtra("type", 1);
                } else {
                    intent.putExtra("type", 0);
                }
                startActivityForResult(intent, gestureRequestCode);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_finger_unlock:
                // Flips the switch and stores its new state at once; this row is only made visible
                // while the gesture lock is on.
                if (my_finger_unlock_switch.getIsSwitch()){
                    my_finger_unlock_switch.setIsSwitch(false);
                    PrefsHelper.getInstance(this).put("doorbell_finger_switch",false);
                }else {
                    my_finger_unlock_switch.setIsSwitch(true);
                    PrefsHelper.getInstance(this).put("doorbell_finger_switch",true);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == gestureRequestCode) {
                // Any OK result toggles the switch rather than setting a value, e.g. off becomes
                // on, the hint hides and true is saved.
                my_gesture_switch.setIsSwitch(!my_gesture_switch.getIsSwitch());
                if (!my_gesture_switch.getIsSwitch()){
                    // Turning the gesture lock off also shows the fingerprint switch as off and
                    // hides its row.
                    my_finger_unlock_switch.setIsSwitch(false);
                    rl_finger_unlock.setVisibility(View.GONE);
                    tv_open_hint.setVisibility(View.VISIBLE);
                }else {
                    tv_open_hint.setVisibility(View.GONE);
                }
                PrefsHelper.getInstance(this).put("doorbell_guesture_switch",my_gesture_switch.getIsSwitch());
                // Availability is checked again instead of reusing fingerprintAvailable, so a
                // change since initData is seen; the row shows only if the gesture lock is now on.
                if (fingerprintManager.isHardwareDetected() &&
                        keyguardManager.isKeyguardSecure() &&
                        fingerprintManager.hasEnrolledFingerprints()){
                    if (my_gesture_switch.getIsSwitch()){
                        rl_finger_unlock.setVisibility(View.VISIBLE);
                    }
                    }else {
                    rl_finger_unlock.setVisibility(View.GONE);
                }
            }
        }
    }
}
