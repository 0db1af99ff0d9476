/*
 * Checks the add-doorbell screen for each outcome: a bell that accepts, a scanned code, a bell
 * that refuses, rejected input, and a bell that never answers. Each test first sets up the bell on
 * AnyChatServer (inBindRoom, bindReply) so its answer is ready before submit sends the request.
 * submit builds the home and add screens once per test and reuses that screen for every later
 * submission. Each result is then polled with waitFor, either as a toast or as a change in the
 * cloud data.
 */
package cn.garlefen.eagleking.doorbell;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.DoorBellUser;
import cn.garlefen.eagleking.manager.CallManager;

import com.soltetra.anychat.AnyChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddDoorBellActivityTest extends DoorbellCase {
    private AddDoorBellActivity screen;

    /** 首页登录之后打开添加界面，填好设备号和名称，提交 */
    private void submit(String no, String alias) {
        // JUnit makes a new test instance for every test, so screen starts null each time and the
        // screens are built only on the first submit of a test.
        if (screen == null) {
            // The home screen must come first because openHome puts the logged-in user into
            // CallManager before the add screen is created.
            openHome();
            screen = Robolectric.buildActivity(AddDoorBellActivity.class).setup().get();
            idle();
        }
        ((EditText) screen.findViewById(R.id.et_device_no)).setText(no);
        ((EditText) screen.findViewById(R.id.et_device_name)).setText(alias);
        // tv_right_msg is the submit action, and click idles the main looper after it.
        click(screen.findViewById(R.id.tv_right_msg));
    }

    @Test
    public void theBellThatAcceptsIsBoundOnTheServerAndBecomesAFriend() {
        final AnyChatServer.Bell bell = AnyChatServer.addBell(BELL_NO);
        bell.inBindRoom = true;
        submit(BELL_NO, "Gate");
        waitFor(toastIs(text(R.string.success)));
        // Each device entry is an array with the number at index 0 and the alias at index 1.
        assertEquals(BELL_NO, doorbellCloud.users.get(UID).devices.get(0)[0]);
        assertEquals("Gate", doorbellCloud.users.get(UID).devices.get(0)[1]);
        assertTrue(AnyChatServer.isFriend(UID, bell.id));
        assertEquals(DoorBellHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // 回到这一页再绑第二个
        AnyChatServer.addBell("12345678901235").inBindRoom = true;
        submit("12345678901235", "Back");
        // A count of 2 shows that the first binding was kept.
        waitFor(() -> doorbellCloud.users.get(UID).devices.size() == 2);
    }

    @Test
    public void theScannedCodeFillsTheNumber() {
        openHome();
        screen = Robolectric.buildActivity(AddDoorBellActivity.class).setup().get();
        // The property holds the code the scan should produce. It is set only around the scan and
        // cleared in finally so no later test sees it.
        System.setProperty("eagleking.scan", BELL_NO);
        try {
            click(screen.findViewById(R.id.ibtn_sao));
            org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
            com.zxing.activity.CaptureActivity capture = Robolectric.buildActivity(com.zxing.activity.CaptureActivity.class, scan.intent).setup().get();
            // The capture activity's result code and intent are handed back to the add screen, the
            // same way a returned activity result would be.
            shadowOf(screen).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        } finally {
            System.clearProperty("eagleking.scan");
        }
        assertEquals(BELL_NO, ((EditText) screen.findViewById(R.id.et_device_no)).getText().toString());
    }

    @Test
    public void aRefusingBellIsReportedAndNothingIsBound() {
        AnyChatServer.Bell bell = AnyChatServer.addBell(BELL_NO);
        bell.inBindRoom = true;
        // With "13" as the bell's reply, the test expects the reject toast, no stored device and
        // no friendship.
        bell.bindReply = "13";
        submit(BELL_NO, "Gate");
        waitFor(toastIs(text(R.string.reject_bind)));
        assertTrue(doorbellCloud.users.get(UID).devices.isEmpty());
        assertFalse(AnyChatServer.isFriend(UID, bell.id));
    }

    @Test
    public void badInputAndBoundNumbersAreRefusedBeforeAskingTheBell() {
        // BELL_NO is bound first so that the third submit reaches the already-bound check.
        bindBell(BELL_NO, "Gate");
        submit("1234", "Gate");
        waitFor(toastIs(text(R.string.input_error)));
        // This number has no bell on the server, so only the alias "Gate(1)" can cause the
        // input_name_error refusal.
        submit("99999999999999", "Gate(1)");
        waitFor(toastIs(text(R.string.input_name_error)));
        submit(BELL_NO, "Gate");
        waitFor(toastIs(text(R.string.had_binded)));
    }

    @Test
    public void aBellThatNeverAnswersTimesOut() throws Exception {
        // The bell is not put in the bind room and gives an empty reply.
        AnyChatServer.addBell(BELL_NO).bindReply = "";
        submit(BELL_NO, "Gate");
        // This is a real wall-clock sleep, not looper time, so the test takes more than 30
        // seconds. After it, the bind_timeout toast has to appear within the 5 s that waitFor
        // allows.
        Thread.sleep(30500);
        waitFor(toastIs(text(R.string.bind_timeout)));
    }
}
