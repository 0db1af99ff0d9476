/*
 * Drives a doorbell call from ring to hang-up. A bound bell rings, the home screen starts
 * CallActivity, and accepting makes the home screen start VideoActivity. The video controls are
 * then checked against what AnyChatServer and the Bell object record. The helpers nest: answer()
 * calls accept(), which calls ring(), and ring() stores bell and home in fields that later
 * assertions read. Call state is read directly from CallManager's static sessionStatus and
 * sessionItem.
 */
package cn.garlefen.eagleking.doorbell;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.CallManager;

import com.soltetra.anychat.AnyChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallAndVideoTest extends DoorbellCase {
    /**
     * Set by ring(); tests compare it with AnyChatServer.callPeer() and read its ringing,
     * doorOpened and camera fields.
     */
    private AnyChatServer.Bell bell;
    /**
     * Kept because the video intent is started by the home screen, not by the call screen.
     */
    private DoorBellHomeActivity home;

    /** 门铃按响，首页打开呼叫界面 */
    private CallActivity ring() {
        bell = bindBell(BELL_NO, "Gate");
        home = openHome();
        bell.ring();
        // The call screen starts asynchronously after the ring. Peeking does not consume the
        // intent, so getNextStartedActivity below still returns it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(home).peekNextStartedActivity() != null;
            }
        });
        return open(CallActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /** 接听，返回首页要打开的视频界面 */
    private Intent accept() {
        CallActivity call = ring();
        click(call.findViewById(R.id.ibtn_accept));
        // Waits for CallManager.sessionStatus to reach 3 before taking the intent the home screen
        // started.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return CallManager.sessionStatus == 3;
            }
        });
        return shadowOf(home).getNextStartedActivity();
    }

    /** 接听后的视频界面 */
    private VideoActivity answer() {
        return open(VideoActivity.class, accept());
    }

    @Test
    public void theRingShowsTheBellAndItsPictureAndRejectStopsIt() {
        final CallActivity call = ring();
        // The title has the form name(number), here "Gate(" + BELL_NO + ")".
        assertEquals("Gate(" + BELL_NO + ")", ((TextView) call.findViewById(R.id.tv_call_name)).getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return call.findViewById(R.id.iv_image).getVisibility() == View.VISIBLE;
            }
        });
        // Once the picture is visible, the progress bar is gone.
        assertEquals(View.GONE, call.findViewById(R.id.pb_progress).getVisibility());
        assertTrue(bell.ringing);
        click(call.findViewById(R.id.ibtn_reject));
        idle();
        assertFalse(bell.ringing);
        assertTrue(call.isFinishing());
        // Rejecting leaves the server with no call peer.
        assertNull(AnyChatServer.callPeer());
    }

    @Test
    public void acceptEntersTheRoomAndShowsThePeerVideo() {
        final VideoActivity video = answer();
        assertEquals(bell, AnyChatServer.callPeer());
        assertEquals(bell.id, CallManager.sessionItem.targetUserId);
        // Advances the main looper two seconds so delayed steps of the video setup run before
        // videoSetupDone is polled.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return video.videoSetupDone;
            }
        });
        assertTrue(AnyChatServer.videoShown(bell.id));
    }

    @Test
    public void theControlsTalkOpenTheDoorSwitchTheCameraAndRecord() {
        VideoActivity video = answer();
        // ibtn_speak toggles the microphone, and ibtn_mute toggles the speaker volume between 0
        // and 60.
        click(video.findViewById(R.id.ibtn_speak));
        assertTrue(AnyChatServer.micOpen());
        click(video.findViewById(R.id.ibtn_speak));
        assertFalse(AnyChatServer.micOpen());

        click(video.findViewById(R.id.ibtn_mute));
        assertEquals(0, AnyChatServer.speakerVolume());
        click(video.findViewById(R.id.ibtn_mute));
        assertEquals(60, AnyChatServer.speakerVolume());

        click(video.findViewById(R.id.ibtn_open_door));
        idle();
        assertTrue(bell.doorOpened);
        // The button with id ibtn_exit_video sets the bell's camera to 1.
        click(video.findViewById(R.id.ibtn_exit_video));
        assertEquals(1, bell.camera);

        // Two taps start and stop a recording. The last broadcast must then be a media-scanner
        // scan of a file that exists.
        click(video.findViewById(R.id.ibtn_record));
        click(video.findViewById(R.id.ibtn_record));
        idle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).isFile());

        // The shortcut tap must return in under one second of wall time.
        long start = System.nanoTime();
        click(video.findViewById(R.id.ibtn_shortcut));
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(1));
    }

    @Test
    public void leavingTheVideoScreenBrieflyKeepsTheCall() {
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, accept()).setup();
        // A full pause, stop, restart, start and resume cycle must leave the screen open and the
        // call connected.
        video.pause().stop().restart().start().resume();
        idle();
        assertFalse(video.get().isFinishing());
        assertEquals(bell, AnyChatServer.callPeer());
    }

    @Test
    public void hangingUpEndsTheCallAndBackAsksFirst() {
        VideoActivity video = answer();
        // Back is consumed (returns true) and shows HintDialogFragmemt instead of finishing.
        assertTrue(video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertFalse(video.isFinishing());
        assertNotNull(video.getSupportFragmentManager().findFragmentByTag("HintDialogFragmemt"));

        // rl_back ends the call: the screen finishes and both the server peer and
        // CallManager.sessionItem become null.
        click(video.findViewById(R.id.rl_back));
        idle();
        assertTrue(video.isFinishing());
        assertNull(AnyChatServer.callPeer());
        assertNull(CallManager.sessionItem);
    }

    @Test
    public void beingLoggedInElsewhereLogsOut() {
        VideoActivity video = answer();
        // Closing the link with KICKED finishes the video screen and starts LoginActivity. That
        // intent is read from the application's shadow rather than the activity's.
        AnyChatServer.closeLink(AnyChatServer.KICKED);
        idle();
        assertTrue(video.isFinishing());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cn.garlefen.eagleking.activity.LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
