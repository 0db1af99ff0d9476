/*
 * Drives RegistActivity through registration against the account routes from the AccountCloud base
 * class. Asking for a code disables the button and starts a seconds countdown on its label. A
 * valid code and password register the account and return to LoginActivity, while bad or missing
 * input is refused with a toast or a field error. Each test builds its own activity through
 * open(), and close() destroys it afterwards so the shared countdown does not keep running into
 * the next test.
 */
package cn.garlefen.eagleking.account;

import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.LoginActivity;
import cn.garlefen.eagleking.activity.RegistActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest extends AccountCloud {
    private RegistActivity activity;
    private ActivityController<RegistActivity> controller;

    /**
     * setup() creates, starts and resumes the activity; this must run before field() or any click,
     * since both read the activity field.
     */
    private void open() {
        controller = Robolectric.buildActivity(RegistActivity.class).setup();
        activity = controller.get();
    }

    /** 倒计时的秒数是静态的：关掉界面，停下它的计时器 */
    @After
    public void close() {
        controller.destroy();
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    /** 填好账号，要验证码，等到发送成功 */
    private Button askForCode() {
        open();
        field(R.id.et_account).setText("someone@example.com");
        Button getCode = (Button) activity.findViewById(R.id.btn_getcode);
        click(getCode);
        waitForToast("发送成功，请注意查收");
        return getCode;
    }

    @Test
    public void codeThenRegistrationThenBackToLogin() throws Exception {
        final Button getCode = askForCode();
        assertFalse(getCode.isEnabled());
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // The label shows the remaining seconds; any value of a 5, one digit and an s,
                // such as 59s, passes.
                return getCode.getText().toString().matches("5\\ds");
            }
        });

        // The code that the route generated for this account is read back from routes, so no real
        // message is needed.
        field(R.id.et_code).setText(routes.code("someone@example.com"));
        field(R.id.et_pwd).setText("secret");
        click(activity.findViewById(R.id.tv_regist));
        waitForStarted(activity, LoginActivity.class);
        assertEquals("secret", routes.account("someone@example.com").password);
        // The uid of the first signup entry must be the stored account's uid, tying the recorded
        // signup to this registration.
        assertEquals(routes.account("someone@example.com").uid, routes.signups.keySet().iterator().next());
        // A toast with a custom view is expected here, not a plain text toast.
        assertNotNull(ShadowToast.getLatestToast().getView());
    }

    @Test
    public void aSecondCodeCanBeAskedForAfterTheCountdown() throws Exception {
        final Button getCode = askForCode();
        // 倒计时快到头
        java.lang.reflect.Field elapsed = RegistActivity.class.getDeclaredField("elapsedSeconds");
        elapsed.setAccessible(true);
        elapsed.setInt(null, 59);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return getCode.isEnabled();
            }
        });
        // The current code is captured first so the next wait can tell when a new one has replaced
        // it.
        String first = routes.code("someone@example.com");
        click(getCode);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return !first.equals(routes.code("someone@example.com"));
            }
        });
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // A second request restarts the countdown, so the label is back in the fifties.
                return getCode.getText().toString().matches("5\\ds");
            }
        });
    }

    @Test
    public void badAccountAndMissingFieldsAreRefused() {
        open();
        // Five digits match neither a phone number nor an email, so a toast is shown and no code
        // exists for that account.
        field(R.id.et_account).setText("12345");
        click(activity.findViewById(R.id.btn_getcode));
        assertEquals("手机号或邮箱不匹配", ShadowToast.getTextOfLatestToast());
        assertNull(routes.code("12345"));

        // The next steps test the registration checks in order: account, then code, then password,
        // with each error landing on the first field still invalid or empty.
        field(R.id.et_account).setText("05201234567");
        click(activity.findViewById(R.id.tv_regist));
        assertEquals(activity.getString(R.string.is_0520), field(R.id.et_account).getError().toString());
        field(R.id.et_account).setText("13800000010");
        click(activity.findViewById(R.id.tv_regist));
        assertEquals(activity.getString(R.string.code_isnull), field(R.id.et_code).getError().toString());
        field(R.id.et_code).setText("123456");
        click(activity.findViewById(R.id.tv_regist));
        assertEquals(activity.getString(R.string.pwd_isnull), field(R.id.et_pwd).getError().toString());
    }
}
