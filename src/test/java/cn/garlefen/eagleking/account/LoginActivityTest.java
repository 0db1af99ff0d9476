/*
 * Tests the login screen against the in-process server. login builds a new LoginActivity, types
 * both fields and clicks login. It leaves the HTTP exchange to finish during the waits that
 * follow. A success is checked through the MainActivity start, the saved preferences and
 * DeviceManager's static fields. Refusals are checked through field errors or server-driven
 * toasts, and the last test checks the register and forgot-password links.
 */
package cn.garlefen.eagleking.account;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.ForgetPwdActivity;
import cn.garlefen.eagleking.activity.LoginActivity;
import cn.garlefen.eagleking.activity.MainActivity;
import cn.garlefen.eagleking.activity.RegistActivity;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AccountCloud {
    private LoginActivity login(String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
        // click drains the looper once but does not wait for the server; callers follow with
        // waitForStarted or waitForToast when a reply matters.
        click(activity.findViewById(R.id.tv_login));
        return activity;
    }

    @Test
    public void goodCredentialsAreKeptAndOpenMain() throws Exception {
        // Registered through the server's own routes, so the uid the app stores can be compared
        // with routes.account(...).uid.
        register("13800000001", "secret");
        LoginActivity activity = login("13800000001", "secret");
        waitForStarted(activity, MainActivity.class);
        PrefsHelper prefs = PrefsHelper.getInstance(activity);
        assertEquals("13800000001", prefs.getString("account", ""));
        assertEquals("secret", prefs.getString("pwd", ""));
        assertEquals(routes.account("13800000001").uid, prefs.getString("uid", ""));
        // DeviceManager holds the signed-in user, the login flag and whether a host is bound as
        // static fields; with no host inserted hasHosts stays false.
        assertEquals("13800000001", DeviceManager.userInfo.getAccount());
        assertTrue(DeviceManager.loggedIn);
        assertFalse(DeviceManager.hasHosts);
    }

    @Test
    public void boundGatewayIsConnectedAfterLogin() throws Exception {
        register("13800000002", "secret");
        // Binds a host named "gateway" to the account on the server before login. Login then sets
        // hasHosts and stores the name as gateway_account.
        post("/FbDevices/InsertHost", "account=13800000002&name=gateway&pwd=123456");
        LoginActivity activity = login("13800000002", "secret");
        waitForStarted(activity, MainActivity.class);
        assertTrue(DeviceManager.hasHosts);
        assertEquals("gateway", PrefsHelper.getInstance(activity).getString("gateway_account", ""));
        assertEquals("gateway", DeviceManager.gatewayAccount);
    }

    @Test
    public void emptyFieldsWrongPasswordAndUnknownAccountAreRefused() throws Exception {
        // Empty fields are refused on the screen itself and checked right after the click, with no
        // waiting. An empty account marks the account field, and a filled account with an empty
        // password marks the password field.
        LoginActivity activity = login("", "");
        assertEquals(activity.getString(R.string.account_isnull), ((EditText) activity.findViewById(R.id.et_account)).getError().toString());
        activity = login("13800000003", "");
        assertEquals(activity.getString(R.string.pwd_isnull), ((EditText) activity.findViewById(R.id.et_pwd)).getError().toString());

        register("13800000003", "secret");
        // Each wait matches the latest toast's text, so the unknown-account toast must replace the
        // wrong-password one for the second wait to pass.
        activity = login("13800000003", "wrong");
        waitForToast(activity.getString(R.string.pwd_error));
        activity = login("13900000000", "secret");
        waitForToast(activity.getString(R.string.un_regist));
        // The refused attempt started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void linksOpenRegistrationAndPasswordReset() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The second link is clicked on a new LoginActivity, so each started intent is read from
        // its own screen.
        click(activity.findViewById(R.id.btn_regist));
        assertEquals(RegistActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity.findViewById(R.id.tv_getpwd));
        assertEquals(ForgetPwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
