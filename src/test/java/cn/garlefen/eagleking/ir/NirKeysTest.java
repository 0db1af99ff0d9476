/*
 * Exercises the key screens of the hub's remotes. Each test makes a remote on the cloud with
 * remote(), opens a screen with remoteScreen's extras and acts through clicks and input dialogs.
 * It then checks the frames in irSent by byte position and reads the keys back through keys().
 * Byte 10 holds the code and byte 11 the next value, as in hubSays. In these tests byte 3 equals
 * the remote's irType, for example 5 for the fan and 2 for the TV.
 */
package cn.garlefen.eagleking.ir;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.nir.NIRAirControlActivity;
import cn.garlefen.eagleking.activity.nir.NIRCustomControlActivity;
import cn.garlefen.eagleking.activity.nir.NIRStudyCustomActivity;
import cn.garlefen.eagleking.activity.nir.NIRStudyTVActivity;
import cn.garlefen.eagleking.activity.nir.NIRTVControlActivity;
import cn.garlefen.eagleking.activity.nir.NIRTVStudyControlActivity;
import cn.garlefen.eagleking.bean.NIRDevice;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.widget.IRKeyLinearLayout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The keys of the hub's remotes: learning them, sending them, the TV and air-conditioner remotes, custom key lists. */
@RunWith(RobolectricTestRunner.class)
public class NirKeysTest extends IrTesting {

    private Intent remoteScreen(long id, String name, int irType, int type) {
        // The version is set on hub the way NIRDevicesActivity obtains it once the hub answers.
        // Then the hub and the remote's id, name, irType and type go into the extras.
        hub.setIrVersion("V1.0.0");
        return new Intent().putExtra("deviceInfo", hub).putExtra("devId", id).putExtra("name", name)
                .putExtra("irType", irType).putExtra("type", type);
    }

    private List<NIRDevice> keys(long remote) throws Exception {
        // Reads the remote's keys back from the cloud, waiting for the reply.
        return call(cb -> cloud().getIRKeys(remote, cb));
    }

    @Test
    public void aCustomKeyIsLearnedIntoAFreeSlotThenSendsAndIsDeleted() throws Exception {
        long fan = remote("风扇", 5, 5);
        NIRStudyCustomActivity study = start(NIRStudyCustomActivity.class, remoteScreen(fan, "风扇", 5, 5));
        click(study, R.id.ibtn_add);
        input("开关");
        IRKeyLinearLayout2 key = (IRKeyLinearLayout2) ((LinearLayout) study.findViewById(R.id.ll_btn_container)).getChildAt(0);
        int mark = DeviceManager.gatewayApi.irSent.size();
        // Tapping an unlearned key sends a frame with 0x03 at byte 10 and the first free slot, 1,
        // at byte 11. The cloud then stores that slot as the key's funId.
        key.findViewById(R.id.btn_key).performClick();
        waitFor(() -> sentSince(mark).size() == 1);
        assertEquals(0x03, sentSince(mark).get(0)[10]);
        assertEquals(1, sentSince(mark).get(0)[11]);
        // The key reaches the cloud after learning, so the count is polled.
        waitFor(() -> keys(fan).size() == 1);
        assertEquals(1, keys(fan).get(0).getFunId());

        key.findViewById(R.id.btn_key).performClick();
        // The mark from before learning is reused, so the last frame is the one from this tap.
        byte[] send = sentSince(mark).get(sentSince(mark).size() - 1);
        // Now that the key is learned, a tap sends it: 0x02 at byte 10, irType 5 at byte 3 and the
        // same slot 1 at byte 11.
        assertEquals(0x02, send[10]);
        assertEquals(5, send[3]);
        assertEquals(1, send[11]);

        key.findViewById(R.id.ibtn_delete).performClick();
        // The delete goes through the cloud, so the poll ends once the key list is empty.
        waitFor(() -> keys(fan).isEmpty());
    }

    @Test
    public void theHubsStudyRepliesAreShown() throws Exception {
        NIRStudyCustomActivity study = start(NIRStudyCustomActivity.class, remoteScreen(remote("风扇", 5, 5), "风扇", 5, 5));
        // Code 0x83 with status 1 or 2, and code 0x85 with status 0, each give a different toast.
        // Each check reads the latest toast right after its broadcast.
        hubSays(study, 0x83, 1);
        assertEquals(study.getString(R.string.study_failure), ShadowToast.getTextOfLatestToast());
        hubSays(study, 0x83, 2);
        assertEquals(study.getString(R.string.memory_space_full), ShadowToast.getTextOfLatestToast());
        hubSays(study, 0x85, 0);
        assertEquals(study.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTvKeypadLearnsUnderItsFixedNames() throws Exception {
        long tv = remote("电视", 5, 2);
        NIRStudyTVActivity study = start(NIRStudyTVActivity.class, remoteScreen(tv, "电视", 5, 2));
        click(study, R.id.my_power);
        // The keypad's power key starts learning. After the countdown the key is stored under the
        // keypad's own name, jcyh_ir_tv_1, not a name the user typed.
        idle(1100);
        waitFor(() -> keys(tv).size() == 1);
        assertEquals("jcyh_ir_tv_1", keys(tv).get(0).getName());
    }

    @Test
    public void learnedTvKeysSendAndOthersLearnOnlyWhileEditing() throws Exception {
        long tv = remote("电视", 5, 2);
        // Keys are created directly on the cloud with 3 and 4, the values later seen at byte 11.
        // Only the custom key 投屏 appears in ll_btn_container, while the keypad key stays on
        // my_power.
        IrTesting.<Long>call(cb -> cloud().study(tv, "jcyh_ir_tv_1", 3, cb));
        IrTesting.<Long>call(cb -> cloud().study(tv, "投屏", 4, cb));
        NIRTVStudyControlActivity screen = start(NIRTVStudyControlActivity.class, remoteScreen(tv, "电视", 5, 2));
        LinearLayout custom = (LinearLayout) screen.findViewById(R.id.ll_btn_container);
        waitFor(() -> custom.getChildCount() == 1);
        int mark = DeviceManager.gatewayApi.irSent.size();
        click(screen, R.id.my_power);
        custom.getChildAt(0).findViewById(R.id.btn_key).performClick();
        // Frames come in click order: power first with 3, then the custom key with 4.
        assertEquals(3, sentSince(mark).get(0)[11]);
        assertEquals(4, sentSince(mark).get(1)[11]);

        click(screen, R.id.my_mute);
        // Outside editing, a keypad key with nothing learned only shows a toast.
        assertEquals(screen.getString(R.string.undefinition), ShadowToast.getTextOfLatestToast());
        // tv_right_msg turns editing on. A long press on a keypad key then asks first, and
        // confirming sets that key's funId on the cloud to 0.
        click(screen, R.id.tv_right_msg);
        screen.findViewById(R.id.my_power).performLongClick();
        answerHint(screen, true);
        waitFor(() -> keys(tv).get(0).getFunId() == 0);
    }

    @Test
    public void everyTvKeySendsItsCodeAndARenameNeedsAFreeName() throws Exception {
        // A remote named 机顶盒 already exists, so renaming the TV to that name is refused.
        remote("机顶盒", 3, 0);
        long tv = remote("电视", 2, 0);
        NIRTVControlActivity screen = start(NIRTVControlActivity.class, remoteScreen(tv, "电视", 2, 0));
        int mark = DeviceManager.gatewayApi.irSent.size();
        click(screen, R.id.my_five);
        click(screen, R.id.fl_volume_up);
        click(screen, R.id.btn_unknow_8);
        // Each keypad button has a fixed value at byte 11: my_five gives 0x07, volume up 0x11 and
        // btn_unknow_8 0x2B. Byte 3 carries irType 2.
        assertEquals(0x07, sentSince(mark).get(0)[11]);
        assertEquals(0x11, sentSince(mark).get(1)[11]);
        assertEquals(0x2B, sentSince(mark).get(2)[11]);
        assertEquals(2, sentSince(mark).get(0)[3]);

        click(screen, R.id.tv_right_msg);
        // ibtn_edit is clicked only after editing is turned on.
        click(screen, R.id.ibtn_edit);
        input("机顶盒");
        // The refusal toast comes after the cloud reply, so it is polled.
        waitFor(() -> screen.getString(R.string.name_exit).equals(ShadowToast.getTextOfLatestToast()));
        click(screen, R.id.ibtn_edit);
        input("卧室电视");
        TextView title = (TextView) screen.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().toString().equals("卧室电视"));
        // A successful rename also sets RESULT_OK on the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void theAirConditionersStateIsSentOnEachChangeAndSavedOnLeaving() throws Exception {
        long air = remote("空调", 1, 0);
        NIRAirControlActivity screen = start(NIRAirControlActivity.class, remoteScreen(air, "空调", 1, 0));
        TextView temp = (TextView) screen.findViewById(R.id.tv_temp);
        // Opening shows a dialog while the saved state loads. Clicks start only after it is
        // dismissed and the screen is still open.
        waitFor(() -> !screen.isFinishing() && shadowOf(org.robolectric.shadows.ShadowDialog.getLatestDialog()).hasBeenDismissed());
        int mark = DeviceManager.gatewayApi.irSent.size();
        click(screen, R.id.ibtn_power);
        click(screen, R.id.fl_up);
        click(screen, R.id.my_mode);
        click(screen, R.id.my_mode);
        // Four clicks give four frames, and the fourth carries the whole state. Byte 11 is 1 and
        // byte 13 is 2, the airState and airMode later saved, and byte 12 is 1 after one fl_up
        // press, shown as 17.
        byte[] state = sentSince(mark).get(3);
        assertEquals(0x04, state[10]);
        assertEquals(1, state[11]);
        assertEquals(1, state[12]);
        assertEquals(2, state[13]);
        assertEquals("17", temp.getText().toString());
        assertEquals(R.drawable.airc_icon_mode3, shadowOf(((ImageView) screen.findViewById(R.id.iv_mode)).getDrawable()).getCreatedFromResId());

        click(screen, R.id.rl_back);
        // Leaving saves the state on the cloud, so the finish is awaited before the state is read
        // back.
        waitFor(screen::isFinishing);
        NIRDevice saved = call(cb -> cloud().getDevice(air, cb));
        assertEquals(1, saved.getAirState());
        assertEquals(2, saved.getAirMode());

        NIRAirControlActivity again = start(NIRAirControlActivity.class, remoteScreen(air, "空调", 1, 0));
        // The reopened screen shows the saved temperature once it has loaded.
        waitFor(() -> "17".equals(((TextView) again.findViewById(R.id.tv_temp)).getText().toString()));
        mark = DeviceManager.gatewayApi.irSent.size();
        click(again, R.id.ibtn_power);
        byte[] off = sentSince(mark).get(0);
        // After reopening, power sends 0x02 at byte 10 and 1 at byte 11, not a 0x04 state frame.
        assertEquals(0x02, off[10]);
        assertEquals(1, off[11]);
    }

    @Test
    public void customKeysAreReorderedRenamedDeletedAndSaved() throws Exception {
        long remote = remote("灯", 5, 5);
        for (String name : new String[]{"开", "关", "亮"}) {
            IrTesting.<Long>call(cb -> cloud().study(remote, name, 0, cb));
        }
        NIRCustomControlActivity screen = start(NIRCustomControlActivity.class, remoteScreen(remote, "灯", 5, 5));
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rv_content);
        waitFor(() -> rows.getChildCount() == 3);
        // The ItemTouchHelper is the list's first item decoration. Its private callback is reached
        // through reflection, and onMove is called directly to move row 0 onto row 1 as a drag
        // would.
        ItemTouchHelper drag = (ItemTouchHelper) rows.getItemDecorationAt(0);
        java.lang.reflect.Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(drag)).onMove(rows, rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(1));
        idle(10);

        click(screen, R.id.tv_right_msg);
        // After the move, row 0 is 关, and it is renamed 全关. The cloud still lists it second, since
        // the new order is not saved yet.
        rows.getChildAt(0).findViewById(R.id.ibtn_edit).performClick();
        input("全关");
        waitFor(() -> "全关".equals(keys(remote).get(1).getName()));
        // Row 2, 亮, is deleted on the cloud, leaving two keys.
        rows.getChildAt(2).findViewById(R.id.ibtn_delete).performClick();
        waitFor(() -> keys(remote).size() == 2);
        // Leaving editing saves the new order and finishes with RESULT_OK, so the cloud then lists
        // 全关 before 开.
        click(screen, R.id.tv_right_msg);
        waitFor(screen::isFinishing);
        List<NIRDevice> saved = keys(remote);
        assertEquals("全关", saved.get(0).getName());
        assertEquals("开", saved.get(1).getName());
        assertTrue(shadowOf(screen).getResultCode() == Activity.RESULT_OK);
    }
}
