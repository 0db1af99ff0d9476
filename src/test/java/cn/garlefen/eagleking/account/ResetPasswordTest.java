/*
 * Drives the password-reset screens against the test server that AccountCloud provides. A phone
 * number or email goes into a forgot-password screen, which starts NewPwdActivity with the account
 * as the "account" extra. The new-password screen is then filled with a code and two passwords.
 * The first test ends by logging in with the new password. The last test checks each refusal on
 * the way and confirms the stored password is unchanged. Every accepted flow calls register()
 * first, so the account already exists on the server when a code is requested.
 */
package cn.garlefen.eagleking.account;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.ForgetPwdActivity;
import cn.garlefen.eagleking.activity.ForgetPwdActivity2;
import cn.garlefen.eagleking.activity.LoginActivity;
import cn.garlefen.eagleking.activity.MainActivity;
import cn.garlefen.eagleking.activity.NewPwdActivity;
import cn.garlefen.eagleking.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 找回密码：ForgetPwdActivity（手机）/ForgetPwdActivity2（邮箱）要验证码，NewPwdActivity 设新密码 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest extends AccountCloud {
    /**
     * Throws ClassCastException if the id does not belong to an EditText.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Builds a new NewPwdActivity from the intent on every call, so a second attempt never
     * inherits text or state from the first. It returns the activity so the caller can wait for
     * the resulting toast.
     */
    private NewPwdActivity newPwd(Intent intent, String code, String pwd1, String pwd2) {
        NewPwdActivity activity = Robolectric.buildActivity(NewPwdActivity.class, intent).setup().get();
        type(activity, R.id.et_code, code);
        type(activity, R.id.et_new_pwd1, pwd1);
        type(activity, R.id.et_new_pwd2, pwd2);
        click(activity.findViewById(R.id.tv_confirm));
        return activity;
    }

    @Test
    public void phoneCodeThenNewPasswordThenLoginWithIt() throws Exception {
        register("13800000020", "old");
        // Seeds a saved account so the check after the reset can show it was cleared to "".
        PrefsHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putString("account", "13800000020");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_phone, "13800000020");
        click(forget.findViewById(R.id.tv_send_msg));
        Intent intent = waitForStarted(forget, NewPwdActivity.class);
        assertEquals("13800000020", intent.getStringExtra("account"));

        // The password contains + and &, which have meaning in a form-encoded body. The login at
        // the end succeeds only if the password reached the server unchanged.
        NewPwdActivity activity = newPwd(intent, routes.code("13800000020"), "n+w&1", "n+w&1");
        waitForToast(activity.getString(R.string.edit_succ));
        waitForStarted(activity, LoginActivity.class);
        // A successful reset empties the stored "account" preference.
        assertEquals("", PrefsHelper.getInstance(activity).getString("account", ""));

        // A fresh login screen with the new password must reach MainActivity, so the server now
        // accepts it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "13800000020");
        type(login, R.id.et_pwd, "n+w&1");
        click(login.findViewById(R.id.tv_login));
        waitForStarted(login, MainActivity.class);
    }

    @Test
    public void emailCodeOpensNewPassword() throws Exception {
        register("someone@example.com", "old");
        ForgetPwdActivity2 forget = Robolectric.buildActivity(ForgetPwdActivity2.class).setup().get();
        type(forget, R.id.et_email, "someone@example.com");
        click(forget.findViewById(R.id.tv_send_email));
        Intent intent = waitForStarted(forget, NewPwdActivity.class);
        assertEquals("someone@example.com", intent.getStringExtra("account"));
        NewPwdActivity activity = Robolectric.buildActivity(NewPwdActivity.class, intent).setup().get();
        // Cancel only finishes the screen; nothing is submitted.
        click(activity.findViewById(R.id.tv_cancel));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownAccountBadCodeAndMismatchedPasswordsAreRefused() throws Exception {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // "1380000" has only seven digits and is rejected on the field itself with phone_error,
        // before any request.
        type(forget, R.id.et_phone, "1380000");
        click(forget.findViewById(R.id.tv_send_msg));
        assertEquals(forget.getString(R.string.phone_error), ((EditText) forget.findViewById(R.id.et_phone)).getError().toString());
        // This is a well-formed number that was never registered, so the server refuses it with
        // account_no_exits and no next screen starts.
        type(forget, R.id.et_phone, "13800000021");
        click(forget.findViewById(R.id.tv_send_msg));
        waitForToast(forget.getString(R.string.account_no_exits));
        assertNull(shadowOf(forget).getNextStartedActivity());

        register("13800000021", "old");
        Intent intent = new Intent().putExtra("account", "13800000021");
        // The mismatch "new"/"other" is read from the latest toast straight away without waiting.
        // The password comparison therefore happens on the main thread, before any code check
        // reaches the server.
        NewPwdActivity activity = newPwd(intent, "000000", "new", "other");
        assertEquals(activity.getString(R.string.pwd_no_equal), ShadowToast.getTextOfLatestToast());
        // Requests a code directly so routes.code has one recorded for this account.
        post("/account/BackPass", "account=13800000021");
        String code = routes.code("13800000021");
        // Picks a code that differs from the real one. If the real code is "482913", this sends
        // "000000"; if it is "000000", this sends "111111".
        newPwd(intent, code.equals("000000") ? "111111" : "000000", "new", "new");
        waitForToast(activity.getString(R.string.code_error));
        // Neither refused attempt changed the password on the server.
        assertEquals("old", routes.account("13800000021").password);
    }
}
