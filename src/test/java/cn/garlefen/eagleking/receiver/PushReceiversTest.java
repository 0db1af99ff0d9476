/*
 * Runs the app's broadcast receivers end to end under Robolectric. Each test builds a push or
 * system intent and hands it to deliver, which routes it to the receivers this package registers
 * and runs the main looper. The test then checks what the receiver left behind: a stored message
 * row, a saved and uploaded token, a cancelled notification, a started service or a held wake
 * lock. The static AnyChatManager.loggedIn flag and the optional CloudServer are shared state, and
 * tearDown resets both after every test.
 */
package cn.garlefen.eagleking.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Select;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

import cloud.AccountRoutes;
import cloud.CloudServer;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.MsgRecord;
import cn.garlefen.eagleking.device.AnyChatManager;
import cn.garlefen.eagleking.doorbell.PullMsgActivity;
import cn.garlefen.eagleking.service.KeepBackLocalService;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** 推送与系统广播：经 sendBroadcast 交给清单里登记的接收器 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only the token test starts a server, so it stays null in the other tests and tearDown has to
     * check it.
     */
    private CloudServer server;

    @After
    public void tearDown() {
        // The flag is static, so a test that left it true would make the next test's receivers see
        // a logged-in state.
        AnyChatManager.loggedIn = false;
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Setting the package keeps an implicit-action broadcast inside this app, where the
     * manifest-registered receivers get it. Idling the main looper then runs onReceive, and
     * anything it posts, before the assertions read the results.
     */
    private void deliver(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jpushStoresEachReceivedNotificationAndNothingElse() {
        // The registration, custom-message and opened broadcasts are sent first to show that none
        // of them writes a MsgRecord. Only ACTION_NOTIFICATION_RECEIVED below may write one.
        deliver(new Intent(JPushInterface.ACTION_REGISTRATION_ID));
        deliver(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        deliver(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_ALERT, "opened"));
        assertTrue(new Select().from(MsgRecord.class).execute().isEmpty());

        // Taken before delivery so the stored time can be checked as no earlier than the moment
        // the broadcast was sent.
        long before = System.currentTimeMillis();
        deliver(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "门铃")
                .putExtra(JPushInterface.EXTRA_ALERT, "有人按门铃")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"uid\":\"7\"}"));
        // Exactly one row shows the notification was stored once. Its title, alert and raw extras
        // JSON are copied unchanged into their fields.
        List<MsgRecord> records = new Select().from(MsgRecord.class).execute();
        assertEquals(1, records.size());
        assertEquals("门铃", records.get(0).title);
        assertEquals("有人按门铃", records.get(0).message);
        assertEquals("{\"uid\":\"7\"}", records.get(0).extras);
        assertTrue(records.get(0).time >= before);

        // The stored record must also reach the message screen: after setup and an idle pass, the
        // first list row shows its title and alert.
        PullMsgActivity screen = Robolectric.buildActivity(PullMsgActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((RecyclerView) screen.findViewById(R.id.rv_content)).getChildAt(0);
        assertEquals("门铃", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("有人按门铃", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void hmsTokenIsKeptAndUploadedForTheAccount() throws Exception {
        // The test server's URL goes into the system property before the broadcast, so the
        // receiver's upload is sent to this server.
        server = CloudServer.start(0);
        System.setProperty("eagleking.server", server.url());
        // The token is checked on the server under the account saved in prefs, so the account is
        // stored before the registration broadcast.
        PrefsHelper.getInstance(app).putString("account", "13800000000");
        deliver(new Intent("com.huawei.android.push.intent.REGISTRATION").putExtra("device_token", "hms-token-1"));
        assertEquals("hms-token-1", PrefsHelper.getInstance(app).getString("hms_token", null));
        // The upload completes after deliver returns, so the test polls the server's token map for
        // up to five seconds. Each round sleeps 20 ms and idles the main looper so callbacks
        // posted there can run; once the deadline passes the test fails.
        long end = System.currentTimeMillis() + 5000;
        while (!"hms-token-1".equals(AccountRoutes.of(server).tokens.get("13800000000"))) {
            if (System.currentTimeMillis() > end) {
                fail("token not uploaded");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void hmsNotificationClickCancelsThatNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(app).setSmallIcon(R.mipmap.ic_launcher).build();
        // Two notifications are posted with ids 7 and 8. A click carrying pushNotifyId 7 must
        // cancel only that one and leave 8 in place.
        manager.notify(7, notification);
        manager.notify(8, notification);
        deliver(new Intent("com.huawei.android.push.intent.CLICK").putExtra("pushNotifyId", 7).putExtra("pushMsg", "门铃"));
        assertNull(shadowOf(manager).getNotification(7));
        assertNotNull(shadowOf(manager).getNotification(8));
    }

    @Test
    public void hmsPassThroughStartsTheDoorbellServiceOnlyWhileAnyChatIsLoggedOut() throws Exception {
        // Earlier service starts are dropped so getNextStartedService sees only what this test's
        // broadcasts cause.
        shadowOf(app).clearStartedServices();
        AnyChatManager.loggedIn = true;
        deliver(new Intent("com.huawei.android.push.intent.RECEIVE").putExtra("msg_data", "ring".getBytes("UTF-8")));
        assertNull(shadowOf(app).getNextStartedService());

        // Once AnyChat is logged out, the same message starts KeepBackLocalService. The extra is
        // read with a default of true, so getting false shows the receiver put firstLogin=false
        // into the intent.
        AnyChatManager.loggedIn = false;
        deliver(new Intent("com.huawei.android.push.intent.RECEIVE").putExtra("msg_data", "ring".getBytes("UTF-8")));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KeepBackLocalService.class.getName(), started.getComponent().getClassName());
        assertFalse(started.getBooleanExtra("firstLogin", true));
    }

    @Test
    public void alarmLightsTheScreenUnlessAnyChatIsLoggedIn() {
        // Wake locks from earlier tests are cleared so getLatestWakeLock reflects only this test.
        // The explicit intent targets AlarmLightScreenReceiver directly.
        ShadowPowerManager.clearWakeLocks();
        AnyChatManager.loggedIn = true;
        deliver(new Intent(app, AlarmLightScreenReceiver.class));
        assertNull(ShadowPowerManager.getLatestWakeLock());

        // Logged out, the receiver must acquire a wake lock and still hold it after onReceive
        // returns.
        AnyChatManager.loggedIn = false;
        deliver(new Intent(app, AlarmLightScreenReceiver.class));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
