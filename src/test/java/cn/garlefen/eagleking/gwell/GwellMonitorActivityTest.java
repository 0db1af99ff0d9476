/*
 * Opens the live view for CAMERA, passing a bean with the given password as the "gwellDevice"
 * extra. With the right password, the test waits for the loading overlay to go away and checks
 * that the picture plays. It then checks that a screenshot adds one file to the camera's
 * screenshot folder, that menu item 1 sets the SD label, and that mute sets music volume to zero.
 * With a wrong password, a screenshot writes no file.
 */
package cn.garlefen.eagleking.gwell;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.util.StorageManager;

import com.p2p.core.P2PView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GwellMonitorActivityTest extends GwellCloud {
    private GwellMonitorActivity open(String password) {
        Intent intent = new Intent(app, GwellMonitorActivity.class).putExtra("gwellDevice", device(password));
        return Robolectric.buildActivity(GwellMonitorActivity.class, intent).setup().visible().get();
    }

    @Test
    public void liveViewWithScreenshotDefinitionAndMute() {
        final GwellMonitorActivity activity = open("123456");
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // fl_anim turning GONE marks the end of connecting.
                return activity.findViewById(R.id.fl_anim).getVisibility() == View.GONE;
            }
        });
        assertTrue(((P2PView) activity.findViewById(R.id.p2pview)).isPlaying());

        // Counts files before and after, so screenshots left by earlier tests do not affect the
        // check.
        int shots = new File(StorageManager.getInstance().getScreenshotDir(CAMERA)).list().length;
        click(activity.findViewById(R.id.ibtn_shortcut));
        waitForToast(activity.getString(R.string.shot_succ));
        assertEquals(shots + 1, new File(StorageManager.getInstance().getScreenshotDir(CAMERA)).list().length);

        click(activity.findViewById(R.id.tv_resolution));
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's click listener directly with item id 1 instead of tapping the popup.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        assertEquals(activity.getString(R.string.SD), ((TextView) activity.findViewById(R.id.tv_resolution)).getText().toString());

        click(activity.findViewById(R.id.ibtn_mute));
        // Mute is checked through the system audio manager's music stream.
        assertEquals(0, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void wrongPasswordGivesNoPicture() {
        final GwellMonitorActivity activity = open("000000");
        // Runs queued startup work once before the screenshot is tried.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int shots = new File(StorageManager.getInstance().getScreenshotDir(CAMERA)).list().length;
        click(activity.findViewById(R.id.ibtn_shortcut));
        // The file count is unchanged: no picture was saved.
        assertEquals(shots, new File(StorageManager.getInstance().getScreenshotDir(CAMERA)).list().length);
    }
}
