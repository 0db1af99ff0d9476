/*
 * Shows each doorbell dialog over the doorbell home screen and taps its switches and confirm. The
 * arguments name the bell and carry its current settings. Results are checked either in
 * doorbellCloud.settings for the bell or through the dialog's listener. Settings go in as booleans
 * and come back from the server as 1.
 */
package cn.garlefen.eagleking.doorbell;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.dialog.DoorBellParamDialog;
import cn.garlefen.eagleking.dialog.DoorbellUnlockDialog;
import cn.garlefen.eagleking.dialog.MonitorParamDialog;
import cn.garlefen.eagleking.dialog.PropertyEditDialog;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.widget.MyDeviceParam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DoorbellDialogsTest extends DoorbellCase {
    /**
     * Opened lazily by the first show() and reused for the rest of that test.
     */
    private AppCompatActivity host;

    private <T extends android.support.v4.app.DialogFragment> T show(T dialog, Bundle args) {
        if (host == null) {
            host = openHome();
        }
        // Arguments have to be set before show(); a fragment's arguments cannot be replaced once
        // its state is saved.
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "dialog");
        idle();
        return dialog;
    }

    /**
     * The wildcard map type lets both the Object-valued and the Boolean-valued maps pass as
     * "params" next to "imei".
     */
    private static Bundle args(HashMap<String, ?> params) {
        Bundle args = new Bundle();
        args.putString("imei", BELL_NO);
        args.putSerializable("params", params);
        return args;
    }

    @Test
    public void theModeDialogShowsTheModesAndSavesTheChosenOnes() {
        bindBell(BELL_NO, "Gate");
        HashMap<String, Object> params = new HashMap<>();
        // All six mode keys start false, then only mode_push is turned on, so only the my_net_pull
        // switch starts checked.
        for (String key : new String[]{"mode_push", "mode_mms", "mode_message", "mode_sms", "mode_call", "mode_incoming"}) {
            params.put(key, false);
        }
        params.put("mode_push", true);
        DoorBellParamDialog dialog = show(new DoorBellParamDialog(), args(params));
        assertTrue(((MyDeviceParam) dialog.getView().findViewById(R.id.my_net_pull)).isChecked());
        // Tapping my_dial turns mode_call on, so after confirm both mode_push and mode_call are
        // saved as 1.
        click(dialog.getView().findViewById(R.id.my_dial));
        click(dialog.getView().findViewById(R.id.tv_confirm));
        waitFor(toastIs(text(R.string.edit_succ)));
        assertEquals(1, (int) doorbellCloud.settings.get(BELL_NO).get("mode_push"));
        assertEquals(1, (int) doorbellCloud.settings.get(BELL_NO).get("mode_call"));
    }

    @Test
    public void theMonitorDialogSavesMonitorThenSensorSettings() {
        bindBell(BELL_NO, "Gate");
        HashMap<String, Boolean> params = new HashMap<>();
        for (String key : new String[]{"sensor_push", "sensor_alarm", "sensor_mms", "sensor_sms", "sensor_call", "sensor_incoming"}) {
            params.put(key, false);
        }
        params.put("monitor", true);
        MonitorParamDialog dialog = show(new MonitorParamDialog(), args(params));
        click(dialog.getView().findViewById(R.id.my_ring_alarm));
        click(dialog.getView().findViewById(R.id.tv_confirm));
        // Waits on sensor_alarm because the monitor setting is saved before the sensor settings;
        // once sensor_alarm is 1, monitor is already stored.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return doorbellCloud.settings.get(BELL_NO).get("sensor_alarm") == 1;
            }
        });
        assertEquals(1, (int) doorbellCloud.settings.get(BELL_NO).get("monitor"));
    }

    @Test
    public void theUnlockDialogOpensWithTheLoginPasswordOnly() {
        // The dialog compares the typed text with this stored login password.
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("pwd", "secret");
        final boolean[] unlocked = {false};
        DoorbellUnlockDialog dialog = new DoorbellUnlockDialog();
        dialog.setListener(new DoorbellUnlockDialog.UnlockListener() {
            public void onResult(boolean result) {
                unlocked[0] = result;
            }
        });
        show(dialog, new Bundle());
        // Switches the dialog to password unlock before typing.
        click(dialog.getView().findViewById(R.id.tv_pwd_unlock));
        ((EditText) dialog.getView().findViewById(R.id.et_pwd)).setText("wrong");
        // "wrong" leaves the listener result false; "secret" below sets it true.
        click(dialog.getView().findViewById(R.id.tv_confirm));
        assertFalse(unlocked[0]);
        ((EditText) dialog.getView().findViewById(R.id.et_pwd)).setText("secret");
        click(dialog.getView().findViewById(R.id.tv_confirm));
        assertTrue(unlocked[0]);
    }

    @Test
    public void thePropertyEditDialogKeepsOnlyNonEmptyTrimmedText() {
        final List<String> results = new ArrayList<>();
        PropertyEditDialog dialog = new PropertyEditDialog();
        dialog.setListener(results::add);
        show(dialog, new Bundle());
        EditText content = (EditText) dialog.getView().findViewById(R.id.et_content);
        // Whitespace-only text counts as empty: the field gets an error and the listener is not
        // called.
        content.setText("   ");
        click(dialog.getView().findViewById(R.id.tv_confirm));
        assertNotNull(content.getError());
        content.setText(" 301 ");
        click(dialog.getView().findViewById(R.id.tv_confirm));
        idle();
        assertEquals("301", dialog.getContent());
        // Exactly one entry, trimmed from " 301 ", shows the blank attempt added nothing.
        assertEquals(Arrays.asList("301"), results);
        assertFalse(dialog.isAdded());
    }
}
