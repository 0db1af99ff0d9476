/*
 * Tests the camera home list against a camera bound in the cloud. open() starts the home screen,
 * checks that it started P2PService, and waits until the first row shows the online state. row()
 * and text() read only the first visible RecyclerView child. Each test binds first so the list
 * holds the camera when it loads. It then acts through the row's buttons and checks the screen
 * together with the camera or cloud state.
 */
package cn.garlefen.eagleking.gwell;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.service.P2PService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GwellHomeActivityTest extends GwellCloud {
    private GwellHomeActivity home;

    /**
     * Only child 0 is read; each test binds a single camera.
     */
    private View row() {
        return ((RecyclerView) home.findViewById(R.id.rv_content)).getChildAt(0);
    }

    private String text(int id) {
        View row = row();
        // Returns null while the list has no row yet, so waitFor conditions can poll before the
        // list fills.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    private void open() {
        home = Robolectric.buildActivity(GwellHomeActivity.class).setup().visible().get();
        assertEquals(P2PService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return home.getString(R.string.string_online).equals(text(R.id.tv_state));
            }
        });
    }

    @Test
    public void listsCamerasWithStateAndTogglesArming() {
        bind("123456");
        open();
        assertEquals("门口", text(R.id.tv_device_name));
        // The arm label reads the disarm string at first, and the arming string after the click;
        // by then the camera's defence is 1.
        assertEquals(home.getString(R.string.disarm), text(R.id.tv_arm));
        click(row().findViewById(R.id.ll_arming));
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return home.getString(R.string.arming).equals(text(R.id.tv_arm));
            }
        });
        assertEquals(1, camera.defence);
    }

    @Test
    public void passwordIsCheckedBeforeEachAction() {
        // Bound with 654321 while the camera's password is 123456, so the first action meets the
        // password mismatch.
        bind("654321");
        open();
        // 9999：设备密码已改，输入新密码后云端随之更新
        click(row().findViewById(R.id.ll_playback));
        // Types the camera's real password into the prompt and confirms it.
        input("123456");
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return "123456".equals(cloudDevices().get(0).getPwd());
            }
        });
        // 9997：打开回放
        click(row().findViewById(R.id.ll_playback));
        waitForStarted(home, GwellPlayBackListActivity.class);
        // 9998：不在线
        camera.online = false;
        click(row().findViewById(R.id.ll_set));
        waitForToast(home.getString(R.string.device_offline_msg));
    }

    @Test
    public void longPressUnbindsAndRemovesOwnAlarmId() {
        // Two accounts are bound for alarms; unbinding must remove only ME.
        camera.alarmIds.addAll(Arrays.asList(ME, "2002"));
        bind("123456");
        open();
        // A long press asks for confirmation before unbinding.
        row().findViewById(R.id.fl_connect).performLongClick();
        confirm();
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // List equality checks order and content, so only "2002" may remain.
                return camera.alarmIds.equals(Arrays.asList("2002"));
            }
        });
        assertTrue(cloudDevices().isEmpty());
        // After unbinding, the cloud is empty and the no-device layout is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_no_device).getVisibility());
    }
}
