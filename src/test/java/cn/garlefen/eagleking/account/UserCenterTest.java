/*
 * Exercises the user-center screens with a registered account and a DeviceManager.userInfo built
 * by hand in loggedIn, which runs before every test and fills the static user the screens display.
 * The gateway test adds hosts on the server, lets UserActivity list them in a choice dialog, and
 * checks that the picked host is saved both in preferences and in DeviceManager. The other tests
 * cover logout, renaming through a dialog fragment, sending feedback, and screens that only need
 * to start.
 */
package cn.garlefen.eagleking.account;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.EmptyActivity;
import cn.garlefen.eagleking.activity.LoginActivity;
import cn.garlefen.eagleking.activity.MyDeviceActivity;
import cn.garlefen.eagleking.activity.user.AboutActivity;
import cn.garlefen.eagleking.activity.user.AdviceActivity;
import cn.garlefen.eagleking.activity.user.UserActivity;
import cn.garlefen.eagleking.activity.user.UserInfoActivity;
import cn.garlefen.eagleking.bean.Host;
import cn.garlefen.eagleking.bean.UserBean;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人中心：user/UserActivity、UserInfoActivity、AdviceActivity 和几个静态界面 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends AccountCloud {
    @Before
    public void loggedIn() throws Exception {
        register("13800000030", "secret");
        UserBean user = new UserBean();
        user.setAccount("13800000030");
        user.setNick_name("老王");
        // The host list starts empty; once the gateway dialog opens it holds the two hosts posted
        // in the test, as checked below.
        user.setHosts(new ArrayList<Host>());
        DeviceManager.userInfo = user;
    }

    @Test
    public void showsTheAccountAndChangesTheGateway() throws Exception {
        // Two hosts are created on the server for this account, and their order decides which name
        // becomes the second dialog item.
        post("/FbDevices/InsertHost", "account=13800000030&name=gateway&pwd=123456");
        post("/FbDevices/InsertHost", "account=13800000030&name=second&pwd=000000");
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("老王", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(activity.getString(R.string.account) + " 13800000030", ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        // The count label is compared with whatever the static DeviceManager.devices holds, since
        // this test does not fill that list.
        assertEquals(DeviceManager.devices.size() + "", ((TextView) activity.findViewById(R.id.tv_device_num)).getText().toString());

        // The dialog appears only after the hosts arrive, so it is polled for rather than expected
        // at once.
        click(activity.findViewById(R.id.ll_change_gateway));
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("second", shadowOf(dialog).getItems()[1].toString());
        assertEquals(2, DeviceManager.userInfo.getHosts().size());
        // Item 0 is the host named gateway; choosing it stores the choice and finishes the screen.
        shadowOf(dialog).clickOnItem(0);
        final UserActivity user = activity;
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return user.isFinishing();
            }
        });
        assertEquals("gateway", PrefsHelper.getInstance(activity).getString("gateway_account", ""));
        assertEquals("gateway", DeviceManager.gatewayAccount);
    }

    @Test
    public void logoutForgetsTheAccountAndOpensLogin() {
        // The account is remembered first, so logout has something to clear.
        PrefsHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putString("account", "13800000030");
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        click(activity.findViewById(R.id.btn_exit_login));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", PrefsHelper.getInstance(activity).getString("account", ""));
        // Logout also clears the static user, so later readers of DeviceManager.userInfo see null.
        assertNull(DeviceManager.userInfo);
    }

    @Test
    public void nicknameIsChangedOnTheServer() {
        // This screen shows the bare account, while UserActivity prefixes it with the account
        // string.
        final UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("13800000030", ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        click(activity.findViewById(R.id.rl_nickname));
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return activity.getSupportFragmentManager().findFragmentByTag("CommonEditDialog") != null;
            }
        });
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CommonEditDialog");
        EditText input = (EditText) dialog.getView().findViewById(R.id.et_content);
        // Confirming an empty input sets an error on the field.
        click(dialog.getView().findViewById(R.id.tv_confirm));
        assertEquals(activity.getString(R.string.input_no_null), input.getError().toString());
        input.setText("小李");
        click(dialog.getView().findViewById(R.id.tv_confirm));
        waitForToast(activity.getString(R.string.edit_succ));
        assertEquals("小李", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        // The new nickname shows both on the screen and in the account stored by the route.
        assertEquals("小李", routes.account("13800000030").nick_name);
    }

    @Test
    public void feedbackIsSent() {
        AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000030");
        ((EditText) activity.findViewById(R.id.et_advice)).setText("很好用");
        click(activity.findViewById(R.id.btn_commit));
        waitForToast(activity.getString(R.string.success));
        assertTrue(activity.isFinishing());
        // Feedback is stored per phone number as the number, a colon, a space and the text.
        assertEquals("13800000030: 很好用", routes.feedback.get("13800000030").get(0));
    }

    @Test
    public void staticScreensStartAndEmptyClosesAtOnce() {
        Robolectric.buildActivity(AboutActivity.class).setup();
        // The full name is needed: this UserActivity in the activity package is a different class
        // from the imported one in activity.user.
        Robolectric.buildActivity(cn.garlefen.eagleking.activity.UserActivity.class).setup();
        Robolectric.buildActivity(MyDeviceActivity.class).setup();
        // EmptyActivity finishes itself already during setup.
        assertTrue(Robolectric.buildActivity(EmptyActivity.class).setup().get().isFinishing());
    }
}
