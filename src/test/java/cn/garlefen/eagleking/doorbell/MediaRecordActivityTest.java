/*
 * Tests the doorbell media screen's two tabs against a simulated bell. openMedia binds a bell,
 * opens the home screen and registers a DownloadService binder for the screen to bind to. It then
 * opens MediaRecordActivity with the first known doorbell. The image test takes pictures on the
 * bell and checks that a refresh fetches them into the per-bell image folder. The video test
 * switches to the second tab, refreshes, downloads a recording after a confirm dialog, and checks
 * that a second click on the row launches a video viewer.
 */
package cn.garlefen.eagleking.doorbell;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.manager.CallManager;
import cn.garlefen.eagleking.service.DownloadService;
import cn.garlefen.eagleking.util.StorageManager;

import com.soltetra.anychat.AnyChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaRecordActivityTest extends DoorbellCase {
    /**
     * Set by openMedia so each test can drive the same bell it opened the screen for.
     */
    private AnyChatServer.Bell bell;

    private MediaRecordActivity openMedia() {
        bell = bindBell(BELL_NO, "Gate");
        // openHome must run before the doorBells lookup below, since the test relies on it to fill
        // CallManager.doorBells.
        openHome();
        // 录像页绑定的下载服务
        Intent service = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
        // The service is created but not started; only its binder is needed.
        IBinder binder = Robolectric.buildService(DownloadService.class, service).create().get().onBind(service);
        // The binder is registered for this exact intent, so the screen's bindService with an
        // equal intent receives it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), binder);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaRecordActivity.class);
        intent.putExtra("doorBell", CallManager.doorBells.get(0));
        return open(MediaRecordActivity.class, intent);
    }

    /**
     * Returns the first attached fragment of the given type; an AssertionError names the type when
     * the page was never created.
     */
    private static <T extends Fragment> T page(MediaRecordActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type);
    }

    @Test
    public void theImageTabFetchesTheBellsPicturesItHasNotGot() {
        MediaRecordActivity screen = openMedia();
        bell.takePicture();
        bell.takePicture();
        final MediaImgFragment images = page(screen, MediaImgFragment.class);
        images.onRefresh();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return images.fileList.size() == 2;
            }
        });
        // Fetched pictures land in a folder named after the bell's numeric id under the image
        // directory.
        File dir = new File(StorageManager.getInstance().getImageDir(), String.valueOf(bell.id));
        assertTrue(new File(dir, bell.pictures.get(0)).isFile());
        // The empty-list message must be hidden once pictures exist.
        assertEquals(View.GONE, images.getView().findViewById(R.id.tv_msg).getVisibility());
    }

    @Test
    public void theVideoTabFetchesThumbnailsThenDownloadsAndPlaysAVideo() {
        final MediaRecordActivity screen = openMedia();
        // 200 * 1024 is the recorded video's size; the returned name is used below to locate the
        // downloaded file.
        final String name = bell.recordVideo(200 * 1024);
        ((ViewPager) screen.findViewById(R.id.vp_content)).setCurrentItem(1);
        // idle lets the pager create the second page's fragment before page looks it up.
        idle();
        final MediaVideoFragment videos = page(screen, MediaVideoFragment.class);
        videos.onRefresh();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return videos.fileList.size() == 1;
            }
        });
        RecyclerView list = (RecyclerView) videos.getView().findViewById(R.id.rv_content);
        // RecyclerView creates no row views until it is measured and laid out, so getChildAt would
        // return null without this fixed 480 by 800 pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        click(list.getChildAt(0));
        idle();
        // The download asks for confirmation in a dialog fragment tagged with its class name.
        HintDialogFragmemt ask = (HintDialogFragmemt) screen.getSupportFragmentManager().findFragmentByTag("HintDialogFragmemt");
        click(ask.getView().findViewById(R.id.tv_confirm));
        // The download target is the root path plus the bell id folder, with the recording name
        // and an .mp4 suffix.
        final File mp4 = new File(StorageManager.getInstance().getRootPath() + File.separator + bell.id, name + ".mp4");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mp4.isFile() && videos.fileList.get(0).getDownloadState() == 2;
            }
        });
        // Laying out again rebinds the row after its download state changed, so the next click
        // acts on the downloaded item.
        list.layout(0, 0, 480, 800);
        click(list.getChildAt(0));
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
    }
}
