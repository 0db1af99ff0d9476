/*
 * Walks the learned-remote path from IRControlActivity's add button, through StepStudyActivity, to
 * StepStudyLightActivity. There keys are named and learned, the last one is tested, and the remote
 * is saved under a name. The saved remote is reopened in IRControlDescActivity, whose buttons must
 * send the learned frames. Each screen is started from the intent the previous one launched, and
 * results are checked through irSent, toasts and finishing. Other tests cover a learn that times
 * out with the hint on back, and the test and study screens on their own.
 */
package cn.garlefen.eagleking.ir;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.ir.IRControlActivity;
import cn.garlefen.eagleking.activity.ir.IRControlDescActivity;
import cn.garlefen.eagleking.activity.ir.StepStudyActivity;
import cn.garlefen.eagleking.activity.ir.StepStudyLightActivity;
import cn.garlefen.eagleking.activity.ir.StepStudyTestActivity;
import cn.garlefen.eagleking.manager.DeviceManager;

import com.eltezo.zllctl.Contants;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Remotes learned through the gateway and kept on the cloud (activity/ir). */
@RunWith(RobolectricTestRunner.class)
public class LearnedIrTest extends IrTesting {

    @Test
    public void keysLearnedThroughTheGatewayAreSavedAndSentFromTheRemote() throws Exception {
        IRControlActivity list = start(IRControlActivity.class, new Intent().putExtra("deviceInfo", hub));
        click(list, R.id.btn_add);
        // Robolectric does not start the next screen by itself, so the intent the list launched is
        // replayed into a new activity.
        StepStudyActivity step = start(StepStudyActivity.class, started(list, StepStudyActivity.class));
        click(step, R.id.btn_light);
        StepStudyLightActivity light = start(StepStudyLightActivity.class, started(step, StepStudyLightActivity.class));
        LinearLayout keys = (LinearLayout) light.findViewById(R.id.ll_btn_container);
        // The learned codes must differ, or the later per-button checks could not tell the on and
        // off keys apart.
        byte[] on = learn(light, keys, "开");
        byte[] off = learn(light, keys, "关");
        assertFalse(java.util.Arrays.equals(on, off));
        // The mark is taken before the test button, so only the frames it causes are read.
        int mark = DeviceManager.gatewayApi.irSent.size();
        click(light, R.id.btn_test);
        // The test button sends the key learned last, off.
        assertArrayEquals(off, sentSince(mark).get(0));

        click(light, R.id.tv_right_msg);
        input("客厅灯");
        // Saving goes through the cloud, so the screen finishes only after the reply arrives.
        waitFor(light::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_content);
        // Also waits for one child view, because the adapter can report its item before the row is
        // laid out.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        assertEquals("客厅灯", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        rows.getChildAt(0).performClick();
        IRControlDescActivity remote = start(IRControlDescActivity.class, started(list, IRControlDescActivity.class));
        LinearLayout buttons = (LinearLayout) remote.findViewById(R.id.actionbar);
        // The remote's buttons are made after its keys load, hence the wait for two.
        waitFor(() -> buttons.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            Button button = (Button) buttons.getChildAt(i);
            mark = DeviceManager.gatewayApi.irSent.size();
            button.performClick();
            // Button order is not assumed. Each button's text decides whether it must send the on
            // or the off frame, and that text doubles as the assertion message.
            assertArrayEquals(button.getText().toString(), button.getText().toString().equals("开") ? on : off, sentSince(mark).get(0));
        }
    }

    /** Adds a key, taps it (the gateway learns while the countdown shows), taps it again: it sends what was learned. */
    private static byte[] learn(StepStudyLightActivity light, LinearLayout keys, String name) throws Exception {
        click(light, R.id.ibtn_add);
        input(name);
        // A new key is appended last, so the last child is the one just named.
        View key = keys.getChildAt(keys.getChildCount() - 1);
        int mark = DeviceManager.gatewayApi.irSent.size();
        key.performClick();
        // The first tap shows the countdown dialog. Idling 1100 ms of looper time lets it close
        // before the second tap.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        idle(1100);
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        key.performClick();
        // The first frame after the mark is returned and used by the callers as the learned code.
        return sentSince(mark).get(0);
    }

    @Test
    public void aTimedOutLearnLeavesTheKeyUnlearnedAndBackAsksFirst() throws Exception {
        StepStudyLightActivity light = start(StepStudyLightActivity.class, new Intent().putExtra("deviceInfo", hub));
        click(light, R.id.ibtn_add);
        input("开");
        View key = ((LinearLayout) light.findViewById(R.id.ll_btn_container)).getChildAt(0);
        key.performClick();
        // Two study-data replies with lengths 64 and then 48 are broadcast. The screen answers
        // them with the 学习超时 toast.
        light.sendBroadcast(new Intent(Contants.ACTION_IR_STUDY_DATA_RSP).putExtra("KeyIRcurlength", 64).putExtra("KeyIRdata", new byte[64]));
        light.sendBroadcast(new Intent(Contants.ACTION_IR_STUDY_DATA_RSP).putExtra("KeyIRcurlength", 48).putExtra("KeyIRdata", new byte[48]));
        idle(10);
        assertEquals("学习超时", ShadowToast.getTextOfLatestToast());
        int mark = DeviceManager.gatewayApi.irSent.size();
        // The key that timed out sends nothing when tapped.
        key.performClick();
        assertEquals(0, sentSince(mark).size());

        // Back first shows a hint, and the screen finishes only once that hint is confirmed.
        light.onBackPressed();
        assertFalse(light.isFinishing());
        answerHint(light, true);
        assertTrue(light.isFinishing());
    }

    @Test
    public void theTestAndStudyScreensOnlyShowThemselves() {
        StepStudyTestActivity test = start(StepStudyTestActivity.class, new Intent());
        assertEquals("智能测试", ((TextView) test.findViewById(R.id.tv_title)).getText().toString());
        click(test, R.id.rl_back);
        assertTrue(test.isFinishing());
        // NIRStudyActivity is only checked to stay open after it starts.
        assertFalse(start(cn.garlefen.eagleking.activity.nir.NIRStudyActivity.class, new Intent()).isFinishing());
    }
}
