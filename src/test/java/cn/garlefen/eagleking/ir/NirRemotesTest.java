/*
 * Covers NIRDevicesActivity, the list of a hub's remotes, and the screens for adding remotes. On
 * opening, the list asks the hub for its version, and adding is refused until the answer arrives.
 * Each remote's types decide which control screen its row opens. The hub is renamed or deleted
 * from a popup menu, and deleting also removes its remotes. A custom remote is named once before
 * learning, and a match saves a remote under the entered name; remotes() reads the hub's remotes
 * back from the cloud to check each result.
 */
package cn.garlefen.eagleking.ir;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.nir.NIRAirControlActivity;
import cn.garlefen.eagleking.activity.nir.NIRCustomControlActivity;
import cn.garlefen.eagleking.activity.nir.NIRDeviceAddActivity;
import cn.garlefen.eagleking.activity.nir.NIRDevicesActivity;
import cn.garlefen.eagleking.activity.nir.NIRMatchActivity;
import cn.garlefen.eagleking.activity.nir.NIRStudyCustomActivity;
import cn.garlefen.eagleking.activity.nir.NIRTVControlActivity;
import cn.garlefen.eagleking.activity.nir.NIRTVStudyControlActivity;
import cn.garlefen.eagleking.bean.NIRDevice;
import cn.garlefen.eagleking.manager.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The remotes of an IR hub: the list with the hub's version, adding (custom, match), renaming and deleting the hub. */
@RunWith(RobolectricTestRunner.class)
public class NirRemotesTest extends IrTesting {

    private List<NIRDevice> remotes() throws Exception {
        // Uses the same account and hub id text that remote() uses when adding.
        return call(cb -> cloud().getNirDevices("13800000000", hub.getUId() + "", cb));
    }

    @Test
    public void theHubsVersionGatesAddingAndEachRemoteOpensItsScreen() throws Exception {
        // The test expects rows in creation order: air conditioner, TV, learned TV, custom remote.
        remote("空调", 1, 0);
        remote("电视", 2, 0);
        remote("学习的电视", 5, 2);
        remote("风扇", 5, 5);
        int mark = DeviceManager.gatewayApi.irSent.size();
        NIRDevicesActivity screen = start(NIRDevicesActivity.class, new Intent().putExtra("deviceInfo", hub));
        // Opening sends a frame with 0x09 at byte 10 at once, before any click.
        assertEquals(0x09, sentSince(mark).get(0)[10]);
        click(screen, R.id.ibtn_add);
        // Before the hub answers, add only shows a toast and starts nothing.
        assertEquals(screen.getString(R.string.no_get_version), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // 150 ms of looper time lets the hub's answer arrive. The version then travels in the
        // deviceInfo given to the add screen.
        idle(150);
        click(screen, R.id.ibtn_add);
        assertEquals("V1.0.0", ((com.eltezo.zllctl.DeviceInfo) started(screen, NIRDeviceAddActivity.class).getSerializableExtra("deviceInfo")).getIrVersion());

        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rv_content);
        waitFor(() -> rows.getChildCount() == 4);
        Class<?>[] opens = {NIRAirControlActivity.class, NIRTVControlActivity.class, NIRTVStudyControlActivity.class, NIRCustomControlActivity.class};
        for (int i = 0; i < 4; i++) {
            rows.getChildAt(i).performClick();
            // Types 1/0, 2/0, 5/2 and 5/5 open the air, TV, learned-TV and custom screens, and
            // each started intent carries its row's remote id as devId.
            assertEquals(screen.devices.get(i).getId(), started(screen, opens[i]).getLongExtra("devId", 0));
        }
    }

    @Test
    public void theHubIsRenamedAndDeletedWithItsRemotes() throws Exception {
        remote("空调", 1, 0);
        NIRDevicesActivity screen = start(NIRDevicesActivity.class, new Intent().putExtra("deviceInfo", hub));
        // rl_right opens a popup menu, whose items are reached through the application's latest
        // popup window.
        click(screen, R.id.rl_right);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_edit_name).performClick();
        input("卧室转发器");
        TextView title = (TextView) screen.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().toString().equals("卧室转发器"));

        click(screen, R.id.rl_right);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        // Deleting the hub finishes the screen, and its remotes are gone from the cloud as well.
        waitFor(screen::isFinishing);
        assertTrue(remotes().isEmpty());
    }

    @Test
    public void aCustomRemoteIsNamedOnceThenLearned() throws Exception {
        hub.setIrVersion("V1.0.0");
        NIRDeviceAddActivity add = start(NIRDeviceAddActivity.class, new Intent().putExtra("deviceInfo", hub));
        click(add, R.id.my_custom);
        input("风扇");
        // Peeks rather than consuming, so started() below can still take the intent.
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent study = started(add, NIRStudyCustomActivity.class);
        // The new remote's cloud id is passed on as devId.
        assertEquals(remotes().get(0).getId(), study.getLongExtra("devId", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        click(add, R.id.my_custom);
        input("风扇");
        // The same name again is refused with a toast after the cloud reply, and no second remote
        // is created.
        waitFor(() -> add.getString(R.string.name_exist_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, remotes().size());
    }

    @Test
    public void aMatchedRemoteIsSavedUnderItsName() throws Exception {
        hub.setIrVersion("V1.0.0");
        NIRMatchActivity match = start(NIRMatchActivity.class, new Intent().putExtra("deviceInfo", hub).putExtra("type", 1));
        int mark = DeviceManager.gatewayApi.irSent.size();
        click(match, R.id.btn_match);
        byte[] frame = sentSince(mark).get(0);
        // Matching sends 0x01 at byte 10 and the intent's type, 1, at byte 3.
        assertEquals(0x01, frame[10]);
        assertEquals(1, frame[3]);
        // Looper time for the hub's answer, after which the name dialog is shown.
        idle(150);
        input("客厅空调");
        waitFor(match::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(match).getResultCode());
        assertEquals("客厅空调", remotes().get(0).getName());
        // The remote is saved with the intent's type, 1.
        assertEquals(1, remotes().get(0).getType());
    }

    @Test
    public void aMatchThatEndsInFailureSaysSo() throws Exception {
        hub.setIrVersion("V1.0.0");
        NIRMatchActivity match = start(NIRMatchActivity.class, new Intent().putExtra("deviceInfo", hub).putExtra("type", 2));
        // Code 0x81 with status 1 or 2 gives the same failure toast.
        hubSays(match, 0x81, 1);
        assertEquals(match.getString(R.string.match_failure), ShadowToast.getTextOfLatestToast());
        hubSays(match, 0x81, 2);
        assertEquals(match.getString(R.string.match_failure), ShadowToast.getTextOfLatestToast());
    }
}
