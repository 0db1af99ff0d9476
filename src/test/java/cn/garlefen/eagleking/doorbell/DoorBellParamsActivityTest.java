/*
 * Checks the doorbell settings screen. openParams opens home to load CallManager.doorBells, passes
 * the first bell in as the "doorbell" extra, and waits for sv_content to appear. The tests seed
 * settings in doorbellCloud before opening. They then click a switch and check the saved value
 * there, or confirm unbinding.
 */
package cn.garlefen.eagleking.doorbell;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.manager.CallManager;
import cn.garlefen.eagleking.widget.MyDeviceParam;

import com.soltetra.anychat.AnyChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DoorBellParamsActivityTest extends DoorbellCase {
    private AnyChatServer.Bell bell;

    /**
     * Each call opens home again, so a test can reopen the screen and see freshly loaded settings.
     */
    private DoorBellParamsActivity openParams() {
        openHome();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorBellParamsActivity.class);
        intent.putExtra("doorbell", CallManager.doorBells.get(0));
        final DoorBellParamsActivity params = open(DoorBellParamsActivity.class, intent);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // sv_content becoming visible is the sign that the saved settings have been loaded
                // and shown.
                return params.findViewById(R.id.sv_content).getVisibility() == View.VISIBLE;
            }
        });
        return params;
    }

    @Test
    public void theSavedSettingsShowAndEachChangeIsSaved() {
        bell = bindBell(BELL_NO, "Gate");
        // The settings are stored in the cloud before the screen opens, so they must appear as
        // checked switches.
        doorbellCloud.settings.get(BELL_NO).put("mode_push", 1);
        doorbellCloud.settings.get(BELL_NO).put("monitor", 1);
        DoorBellParamsActivity params = openParams();
        assertTrue(((MyDeviceParam) params.findViewById(R.id.mp_net_pull)).isChecked());
        assertTrue(((MyDeviceParam) params.findViewById(R.id.mp_monitor)).isChecked());
        assertFalse(((MyDeviceParam) params.findViewById(R.id.mp_dial)).isChecked());

        click(params.findViewById(R.id.mp_dial));
        waitFor(toastIs(text(R.string.edit_succ)));
        // Switching dial on saves mode_call as 1 and keeps the existing mode_push value of 1.
        assertEquals(1, (int) doorbellCloud.settings.get(BELL_NO).get("mode_call"));
        assertEquals(1, (int) doorbellCloud.settings.get(BELL_NO).get("mode_push"));

        click(params.findViewById(R.id.mp_monitor));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Clicking the checked monitor switch saves monitor as 0.
                return doorbellCloud.settings.get(BELL_NO).get("monitor") == 0;
            }
        });
    }

    @Test
    public void theSensorGroupsSendMessageSwitchShowsOnAgainAfterReopening() {
        bell = bindBell(BELL_NO, "Gate");
        doorbellCloud.settings.get(BELL_NO).put("monitor", 1);
        DoorBellParamsActivity params = openParams();
        click(params.findViewById(R.id.mp_send_msg2));
        waitFor(toastIs(text(R.string.edit_succ)));
        assertEquals(1, (int) doorbellCloud.settings.get(BELL_NO).get("sensor_sms"));
        // A second openParams loads the settings again from the cloud, proving that sensor_sms was
        // stored.
        assertTrue(((MyDeviceParam) openParams().findViewById(R.id.mp_send_msg2)).isChecked());
    }

    @Test
    public void unbindRemovesTheBellFromTheServerAndTheFriendsAndCloses() {
        bell = bindBell(BELL_NO, "Gate");
        final DoorBellParamsActivity params = openParams();
        click(params.findViewById(R.id.btn_unbind));
        idle();
        // Unbinding asks for confirmation first, in a dialog fragment with this tag.
        HintDialogFragmemt dialog = (HintDialogFragmemt) params.getSupportFragmentManager().findFragmentByTag("HintDialogFragmemt");
        click(dialog.getView().findViewById(R.id.tv_confirm));
        waitFor(toastIs(text(R.string.unbind_succ)));
        assertTrue(params.isFinishing());
        assertTrue(doorbellCloud.users.get(UID).devices.isEmpty());
        // Besides the cloud, the device list of the local CallManager user must also be emptied.
        assertTrue(CallManager.user.getUserDevices().isEmpty());
        // The friendship removal is polled rather than asserted at once, since it may finish after
        // the toast.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !AnyChatServer.isFriend(UID, bell.id);
            }
        });
    }
}
