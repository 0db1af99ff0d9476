/*
 * Shared setup for the doorbell tests. Before each test it starts a CloudServer on a free port,
 * puts its URL in the eagleking.server property, registers u1, and resets AnyChatServer and the
 * CallManager and AnyChatManager statics. These statics outlive a single test, so the reset is
 * what keeps the tests independent. The helpers bind bells on both servers, open home as u1,
 * click, and poll the main looper with waitFor. Screens are driven on the main looper, and each
 * helper idles it so that posted work has run before the next check.
 */
package cn.garlefen.eagleking.doorbell;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cloud.AccountRoutes;
import cloud.CloudServer;
import cloud.DoorbellRoutes;
import cn.garlefen.eagleking.bean.DoorBellUser;
import cn.garlefen.eagleking.device.AnyChatManager;
import cn.garlefen.eagleking.manager.CallManager;
import cn.garlefen.eagleking.util.PrefsHelper;

import com.soltetra.anychat.AnyChatServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the doorbell tests share: the cloud server stand-in with a doorbell user u1 (the sign-up
 * RegistActivity makes), the video call server stand-in, and a bound doorbell on both.
 */
abstract class DoorbellCase {
    /**
     * u1 is used as both the account and the password: the sign-up maps u1 to u1, and openHome
     * logs in with u1/u1.
     */
    static final String UID = "u1";
    static final String BELL_NO = "12345678901234";
    CloudServer cloud;
    DoorbellRoutes doorbellCloud;
    ActivityController<DoorBellHomeActivity> homeScreen;

    @Before
    public void startServers() throws Exception {
        // Port 0 makes the server choose a free port. Its URL is read back through url().
        cloud = CloudServer.start(0);
        System.setProperty("eagleking.server", cloud.url());
        doorbellCloud = DoorbellRoutes.of(cloud);
        AccountRoutes.of(cloud).signups.put(UID, UID);
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("uid", UID);
        AnyChatServer.reset();
        CallManager.user = null;
        CallManager.doorBells = null;
        CallManager.sessionItem = null;
        CallManager.sessionStatus = -1;
        CallManager.loggedIn = false;
        AnyChatManager.loggedIn = false;
    }

    @After
    public void stopServers() {
        // Each test's server is stopped so the next test starts with a fresh one.
        cloud.stop();
    }

    /** 一台绑定在 u1 上的在线门铃 */
    AnyChatServer.Bell bindBell(String no, String alias) {
        // A bell counts as bound only when all three are true: it exists on AnyChatServer, it is
        // bound to u1 in the cloud, and it is u1's friend there.
        AnyChatServer.Bell bell = AnyChatServer.addBell(no);
        doorbellCloud.bind(UID, no, alias);
        AnyChatServer.addFriend(UID, bell.id);
        return bell;
    }

    /** HomeFragment 登录门铃服务器后留下的账号，再打开门铃首页 */
    DoorBellHomeActivity openHome() {
        DoorBellUser user = new DoorBellUser();
        user.setAccount(UID);
        user.setPassword(UID);
        CallManager.user = user;
        CallManager.loggedIn = true;
        homeScreen = Robolectric.buildActivity(DoorBellHomeActivity.class).setup();
        final DoorBellHomeActivity home = homeScreen.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Home counts as ready when the bell list is loaded and either empty or its first
                // bell shows online. Other bells are not waited for.
                return CallManager.doorBells != null && (CallManager.doorBells.isEmpty() || CallManager.doorBells.get(0).getIsOnLine() == 1);
            }
        });
        return home;
    }

    /** 按 intent 打开下一个界面 */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** 点一下（ButterKnife 的点击要等主线程空下来才接受下一次） */
    static void click(android.view.View view) {
        // performClick runs the listener at once, and the idle after it lets the next click be
        // accepted.
        view.performClick();
        idle();
    }

    /**
     * This runs every task queued on the main looper.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 主线程上等事件（最多 5 秒） */
    static void waitFor(Callable<Boolean> condition) {
        try {
            // The loop polls for up to 5 seconds. Each round idles the main looper so results
            // posted from other threads get delivered, then sleeps 20 ms.
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
            // One last check after the deadline fails with "timed out". AssertionError is an
            // Error, so the catch below does not wrap it; it wraps only exceptions thrown by the
            // condition or the sleep.
            assertTrue("timed out", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Calling equals on text, not on the toast, means that having no toast yet returns
                // false instead of throwing.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }
}
