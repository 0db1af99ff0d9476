/*
 * Tests the playback list and player against recordings placed on CAMERA. The list test checks
 * paging, the all-loaded footer, and the hint shown when there is no SD card. play() hands the
 * player every recording as a GwellRecordFile plus a start position, then waits for the picture to
 * play. The other tests seek, pause, take a shot, and step between files.
 */
package cn.garlefen.eagleking.gwell;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.util.StorageManager;

import com.p2p.core.P2PView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Fixes the screen size, so the list lays out the same rows on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GwellPlayBackTest extends GwellCloud {
    /**
     * Start of the first recording, in epoch milliseconds; the expected screenshot name below is
     * derived from it.
     */
    private static final long START = 1520211600000L;

    /** 每分钟一段 30 秒的报警录像 */
    private void record(int count) {
        for (int i = 0; i < count; i++) {
            // The long multiply avoids int overflow; for example, i = 2 gives START + 120000, two
            // minutes after the first recording.
            camera.record(START + i * 60000L, 30, 'A');
        }
    }

    private static int rows(GwellPlayBackListActivity list) {
        // Counts adapter items, which include the footer row.
        return ((RecyclerView) list.findViewById(R.id.rv_content)).getAdapter().getItemCount();
    }

    @Test
    public void recordsArePagedAndNoCardShowsTheHint() {
        record(25);
        Intent intent = new Intent(app, GwellPlayBackListActivity.class).putExtra("gwellDevice", device("123456"));
        final GwellPlayBackListActivity list = Robolectric.buildActivity(GwellPlayBackListActivity.class, intent).setup().visible().get();
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // 26 rows are the 25 recordings plus the footer at position 25, so this first page
                // of 21 rows is 20 recordings plus the footer.
                return rows(list) == 21;
            }
        });
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_content);
        // The first row shows the first recording's name, so the list keeps the camera's order.
        assertEquals(camera.records.get(0).name(), ((TextView) rv.getChildAt(0).findViewById(R.id.tv_text)).getText().toString());
        // Scrolling to the footer of the first page loads the remaining 5 recordings: 20 + 5 +
        // footer = 26.
        rv.scrollToPosition(20);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return rows(list) == 26;
            }
        });
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // 再往下：没有更多，末行换成“已全部加载”
                rv.scrollToPosition(25);
                RecyclerView.ViewHolder footer = rv.findViewHolderForAdapterPosition(25);
                // The footer's item view is a ViewGroup whose first child is the TextView holding
                // the status text.
                return footer != null && footer.itemView instanceof android.view.ViewGroup && list.getString(R.string.gwell_load_completed)
                        .equals(((TextView) ((android.view.ViewGroup) footer.itemView).getChildAt(0)).getText().toString());
            }
        });
        // Still 26 rows: reaching the end added no further page.
        assertEquals(26, rows(list));

        // The same intent is used again, now with the camera reporting no SD card.
        camera.sdCard = false;
        final GwellPlayBackListActivity noCard = Robolectric.buildActivity(GwellPlayBackListActivity.class, intent).setup().get();
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return noCard.findViewById(R.id.ll_no_sd).getVisibility() == View.VISIBLE;
            }
        });
    }

    private GwellPlayBackDescActivity play(int position) {
        // Positions 0..n-1 match the indices in camera.records, so the position argument picks the
        // recording that plays first.
        ArrayList<GwellRecordFile> files = new ArrayList<>();
        for (int i = 0; i < camera.records.size(); i++) {
            GwellRecordFile file = new GwellRecordFile();
            file.setPosition(i);
            file.setFileName(camera.records.get(i).name());
            files.add(file);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("gwellDevice", device("123456"));
        bundle.putInt("position", position);
        bundle.putParcelableArrayList("recordFiles", files);
        final GwellPlayBackDescActivity activity = Robolectric.buildActivity(GwellPlayBackDescActivity.class,
                new Intent(app, GwellPlayBackDescActivity.class).putExtras(bundle)).setup().get();
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return ((P2PView) activity.findViewById(R.id.p2pview)).isPlaying();
            }
        });
        return activity;
    }

    private static String title(GwellPlayBackDescActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void playbackSeeksPausesAndTakesAShot() throws Exception {
        record(1);
        final GwellPlayBackDescActivity activity = play(0);
        final TextView time = (TextView) activity.findViewById(R.id.tv_video_time);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // The time leaving 00:00:00 shows that playback is progressing.
                return !"00:00:00".equals(time.getText().toString());
            }
        });
        final SeekBar bar = (SeekBar) activity.findViewById(R.id.sb_progress);
        bar.setProgress(50);
        // setProgress does not fire onStopTrackingTouch, so the seek is triggered by hand. The
        // time then reads 00:00:15, halfway through the 30-second recording.
        activity.onStopTrackingTouch(bar);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return "00:00:15".equals(time.getText().toString());
            }
        });
        // Pressing play while the video is playing pauses it before the shot.
        click(activity.findViewById(R.id.ibtn_play));
        click(activity.findViewById(R.id.ibtn_shortcut));
        waitForToast(activity.getString(R.string.shot_succ));
        // The shot is named after the moment being played: START plus the 15 seconds seeked to,
        // formatted as yyyyMMddHHmmss with .jpg added.
        String shot = new SimpleDateFormat("yyyyMMddHHmmss").format(START + 15000) + ".jpg";
        assertTrue(new File(StorageManager.getInstance().getScreenshotDir(CAMERA), shot).exists());
    }

    @Test
    public void prevAndNextStopAtTheEnds() {
        record(3);
        GwellPlayBackDescActivity activity = play(0);
        // At position 0, prev only shows the no-previous toast.
        click(activity.findViewById(R.id.ibtn_prev));
        waitForToast(activity.getString(R.string.no_prev_file_msg));
        click(activity.findViewById(R.id.ibtn_next));
        click(activity.findViewById(R.id.ibtn_next));
        // Two nexts from index 0 reach index 2, the last of the three recordings; the title shows
        // its name.
        assertEquals(camera.records.get(2).name(), title(activity));
        click(activity.findViewById(R.id.ibtn_next));
        // At the last file, next only shows the no-next toast.
        waitForToast(activity.getString(R.string.no_next_file_msg));
        click(activity.findViewById(R.id.ibtn_prev));
        // Prev from index 2 goes back to index 1.
        assertEquals(camera.records.get(1).name(), title(activity));
    }
}
