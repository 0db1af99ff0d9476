/*
 * Runs the app from the main screen. It registers the user's uid for the doorbell server, grants
 * storage permissions, taps the home doorbell entry, and expects the doorbell home to open with
 * CallManager logged in as that uid.
 */
package cn.garlefen.eagleking.doorbell;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.MainActivity;
import cn.garlefen.eagleking.gateway.GatewayCloud;
import cn.garlefen.eagleking.manager.CallManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 从应用的开始：登录、主界面首页的门铃入口登录门铃服务器，打开门铃首页 */
@RunWith(RobolectricTestRunner.class)
public class DoorbellEntryTest extends GatewayCloud {
    @Test
    public void theHomeDoorbellEntryLogsInOnTheDoorbellServerAndOpensTheDoorbellHome() throws Exception {
        MainActivity main = home();
        // The uid comes from the gateway account that was created for ACCOUNT.
        String uid = routes.account(ACCOUNT).uid;
        // 注册时应用给门铃服务器注册的同一个 uid
        routes.signups.put(uid, uid);
        // Storage permissions are granted before the tap, so the entry goes on without asking for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main.findViewById(R.id.ibtn_door_bell1));
        waitForStarted(main, DoorBellHomeActivity.class);
        assertTrue(CallManager.loggedIn);
        assertEquals(uid, CallManager.user.getAccount());
    }
}
