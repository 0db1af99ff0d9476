/*
 * Drives the gesture-password screen with synthetic touches and checks its prompts, the stored
 * pattern and the activity result. It then checks the gesture and fingerprint rows on
 * FingerSetActivity. open builds SetGesturePwdActivity with an int type extra: 0 draws a new
 * pattern and 1 checks the stored one, as these tests use it. draw sends one down, some moves and
 * an up to the GestureLockViewGroup. It returns the hint text left afterwards, which is how each
 * step's outcome is read. The pattern is kept in user_gesture_pwd as a bracketed list of dot
 * numbers, e.g. "[1,2,3,6]".
 */
package cn.garlefen.eagleking.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.app.KeyguardManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.user.FingerSetActivity;
import cn.garlefen.eagleking.activity.user.SetGesturePwdActivity;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.widget.MySwitchView;
import cn.garlefen.eagleking.widget.fingerview.GestureLockViewGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 手势密码（user/SetGesturePwdActivity）和手势、指纹开关（user/FingerSetActivity） */
@RunWith(RobolectricTestRunner.class)
public class GestureAndFingerTest extends AccountCloud {
    /**
     * The Robolectric application, read through the same PrefsHelper the activities use, so values
     * put here are what they load.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by open and read by draw, so each test must call open before drawing.
     */
    private SetGesturePwdActivity activity;

    private SetGesturePwdActivity open(int type) {
        // visible() attaches and lays out the window. Without it the dots keep zero bounds and
        // every touch would land at (0,0).
        activity = Robolectric.buildActivity(SetGesturePwdActivity.class, new Intent().putExtra("type", type)).setup().visible().get();
        // Runs work posted while the screen was being created, before the first touch arrives.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** 手指依次划过这些点后抬起 */
    private String draw(int... dots) {
        GestureLockViewGroup view = (GestureLockViewGroup) activity.findViewById(R.id.my_gesture_view);
        long time = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < dots.length; i++) {
            // Dots are numbered from 1, so dot n is child n - 1: draw(1, 2, 3, 6) touches children
            // 0, 1, 2 and 5.
            View dot = view.getChildAt(dots[i] - 1);
            // The dot's centre in the group's own coordinates. The events go straight to the
            // group, so no window offset is added.
            x = (dot.getLeft() + dot.getRight()) / 2f;
            y = (dot.getTop() + dot.getBottom()) / 2f;
            // Every event shares one timestamp and meta state 0. Only the first event is
            // ACTION_DOWN.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event lands where the last move did, which ends the gesture. x and y stay 0 only
        // when no dots are given.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        return ((TextView) activity.findViewById(R.id.tv_draw_hint)).getText().toString();
    }

    @Test
    public void patternIsDrawnTwiceThenSaved() {
        open(0);
        // Three dots get the minimum-four prompt and nothing is kept. Four dots then ask for
        // confirmation, a different pattern asks to try again, and the matching one offers to
        // save.
        assertEquals(context.getString(R.string.gesture_min_4_dot), draw(1, 2, 3));
        assertEquals(context.getString(R.string.draw_confirm_again), draw(1, 2, 3, 6));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_bottom).getVisibility());
        assertEquals(context.getString(R.string.try_again), draw(1, 2, 3, 5));
        assertEquals(context.getString(R.string.save_draw_msg), draw(1, 2, 3, 6));
        click(activity.findViewById(R.id.tv_confirm));
        // Confirm stores the pattern as bracketed dot numbers, sets RESULT_OK and finishes the
        // activity.
        assertEquals("[1,2,3,6]", PrefsHelper.getInstance(context).getString("user_gesture_pwd", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedPatternIsVerified() {
        PrefsHelper.getInstance(context).put("user_gesture_pwd", "[1,2,3,6]");
        open(1);
        // In type 1 a wrong pattern shows try-again and leaves the screen open, while the stored
        // one finishes it with RESULT_OK.
        assertEquals(context.getString(R.string.try_again), draw(1, 5, 9, 8));
        assertFalse(activity.isFinishing());
        draw(1, 2, 3, 6);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgottenPatternIsWipedWithTheLoginPassword() {
        PrefsHelper.getInstance(context).put("user_gesture_pwd", "[1,2,3,6]");
        PrefsHelper.getInstance(context).putString("pwd", "secret");
        open(1);
        click(activity.findViewById(R.id.tv_forget_gesture));
        // Idles once more before looking up the dialog by tag, so a fragment transaction still
        // pending after the click has run.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ForgetGestureDialog");
        EditText pwd = (EditText) dialog.getView().findViewById(R.id.et_pwd);
        // The dialog compares the typed text with the stored login password. "wrong" leaves the
        // pattern in place. "secret" clears it to "" and hides the forget link. It also switches
        // the screen to drawing a new pattern, so one valid draw asks for confirmation.
        pwd.setText("wrong");
        click(dialog.getView().findViewById(R.id.tv_confirm));
        assertEquals("[1,2,3,6]", PrefsHelper.getInstance(context).getString("user_gesture_pwd", ""));
        pwd.setText("secret");
        click(dialog.getView().findViewById(R.id.tv_confirm));
        assertEquals("", PrefsHelper.getInstance(context).getString("user_gesture_pwd", ""));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_forget_gesture).getVisibility());
        assertEquals(context.getString(R.string.draw_confirm_again), draw(1, 2, 3, 6));
    }

    @Test
    public void gestureRowOpensTheEditorAndItsResultTurnsGestureLoginOn() {
        FingerSetActivity finger = Robolectric.buildActivity(FingerSetActivity.class).setup().get();
        click(finger.findViewById(R.id.rl_gesture_login));
        Intent intent = shadowOf(finger).getNextStartedActivity();
        // With no stored pattern the row opens the editor in type 0; once user_gesture_pwd holds
        // one, the same row opens type 1.
        assertEquals(0, intent.getIntExtra("type", -1));
        // receiveResult hands RESULT_OK to the activity's result handling, which turns the gesture
        // switch on and stores user_guesture_switch as true.
        shadowOf(finger).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(((MySwitchView) finger.findViewById(R.id.my_gesture_login_switch)).getIsSwitch());
        assertTrue(PrefsHelper.getInstance(context).getBoolean("user_guesture_switch", false));

        PrefsHelper.getInstance(context).put("user_gesture_pwd", "[1,2,3,6]");
        click(finger.findViewById(R.id.rl_gesture_login));
        assertEquals(1, shadowOf(finger).getNextStartedActivity().getIntExtra("type", -1));
    }

    @Test
    public void fingerprintRowShowsOnlyWithAnEnrolledFingerAndASecureLock() {
        // The gesture switch is turned on first, and no fingerprint feature, hardware, enrolled
        // finger or secure lock is set up; in that state the row is hidden.
        PrefsHelper.getInstance(context).put("user_guesture_switch", true);
        FingerSetActivity finger = Robolectric.buildActivity(FingerSetActivity.class).setup().get();
        assertEquals(View.GONE, finger.findViewById(R.id.rl_finger_unlock).getVisibility());

        // All four conditions are set before a new activity is built, because the first instance
        // checked them only when it was created.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        finger = Robolectric.buildActivity(FingerSetActivity.class).setup().get();
        assertEquals(View.VISIBLE, finger.findViewById(R.id.rl_finger_unlock).getVisibility());
        // Clicking the shown row turns the finger switch on and stores user_finger_pwd as true.
        click(finger.findViewById(R.id.rl_finger_unlock));
        assertTrue(((MySwitchView) finger.findViewById(R.id.my_finger_unlock_switch)).getIsSwitch());
        assertTrue(PrefsHelper.getInstance(context).getBoolean("user_finger_pwd", false));
    }
}
