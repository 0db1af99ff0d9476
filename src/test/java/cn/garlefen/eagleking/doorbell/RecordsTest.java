/*
 * Tests the record screens without any device. PullMsgActivity has a message tab backed by the
 * MsgRecord table and an image tab listing picture folders by day. Each message test clears the
 * table, saves rows, opens the screen, and deletes rows through single delete, multi-select or
 * choose-all. It then checks both the list adapter and the table. The image tests write small
 * picture files, then check that deleting a chosen day removes its folder. ImgRecordDescActivity
 * is tested with both of its inputs: a list of paths, and a parcelable FileBean list with an
 * index.
 */
package cn.garlefen.eagleking.doorbell;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.FileBean;
import cn.garlefen.eagleking.bean.MsgRecord;
import cn.garlefen.eagleking.util.StorageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * Creates the folder if needed and writes three bytes, enough for the file to exist and be
     * listed; returns the file for later existence checks.
     */
    private static File picture(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    /** 列表的一行上轻点一下（按下、抬起不移动） */
    private static void tap(View row) {
        // Down and up land on the same point, 10 ms apart, so the row sees a tap, not a slide.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static Fragment page(PullMsgActivity screen, int index) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Index 0 finds the message fragment; any other index finds the image fragment.
            if (index == 0 ? f instanceof MsgRecordFragment : f instanceof ImgRecordFragment) {
                return f;
            }
        }
        throw new AssertionError("no page " + index);
    }

    @Test
    public void theMessageTabListsStoredMessagesAndDeletesOne() {
        // Rows saved by an earlier test would change the counts, so the table is emptied first.
        new com.activeandroid.query.Delete().from(MsgRecord.class).execute();
        MsgRecord record = new MsgRecord();
        record.title = "门铃";
        record.message = "有人按门铃";
        record.time = 1;
        record.save();
        // setup and visible attach the screen so its fragments and views are created.
        PullMsgActivity screen = Robolectric.buildActivity(PullMsgActivity.class).setup().visible().get();
        DoorbellCase.idle();
        View root = page(screen, 0).getView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_content);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // One saved record must give exactly one row.
        assertEquals(1, list.getAdapter().getItemCount());

        DoorbellCase.click(list.getChildAt(0).findViewById(R.id.fl_delete));
        // The single-row delete confirms through a platform AlertDialog, unlike the multi-select
        // delete, which uses a dialog fragment.
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        DoorbellCase.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        // The row must be gone from the table as well as from the list.
        assertTrue(new com.activeandroid.query.Select().from(MsgRecord.class).execute().isEmpty());
    }

    /** 新消息到了：存下，下拉刷新，再进多选 */
    private static void newMessageThenChooseMore(PullMsgActivity screen, View root, RecyclerView list, String title) {
        MsgRecord record = new MsgRecord();
        record.title = title;
        // The time is the title's character code, so "d" (100) is newer than "a" to "c" (97 to 99)
        // and lands first in the list.
        record.time = title.charAt(0);
        record.save();
        ((MsgRecordFragment) page(screen, 0)).onRefresh();
        DoorbellCase.click(root.findViewById(R.id.tv_choose_more));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void theMessageTabDeletesTheChosenMessages() {
        new com.activeandroid.query.Delete().from(MsgRecord.class).execute();
        for (String title : new String[]{"a", "b", "c"}) {
            MsgRecord record = new MsgRecord();
            record.title = title;
            // Times 97, 98 and 99 give the order c, b, a, with the newest first.
            record.time = title.charAt(0);
            record.save();
        }
        PullMsgActivity screen = Robolectric.buildActivity(PullMsgActivity.class).setup().visible().get();
        DoorbellCase.idle();
        View root = page(screen, 0).getView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_content);
        DoorbellCase.click(root.findViewById(R.id.tv_choose_more));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // 最新的在前：c、b、a，选 c 与 a
        tap(list.getChildAt(0).findViewById(R.id.my_slide_delete));
        // Row 0 is "c" and row 2 is "a", so only "b" may survive.
        tap(list.getChildAt(2).findViewById(R.id.my_slide_delete));
        DoorbellCase.click(root.findViewById(R.id.ibtn_delete));
        cn.garlefen.eagleking.dialog.HintDialogFragmemt ask = (cn.garlefen.eagleking.dialog.HintDialogFragmemt) screen.getSupportFragmentManager().findFragmentByTag("HintDialogFragmemt");
        DoorbellCase.click(ask.getView().findViewById(R.id.tv_confirm));
        // Confirming must dismiss the dialog and leave multi-select, which hides the delete bar.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("HintDialogFragmemt"));
        assertEquals(View.GONE, root.findViewById(R.id.fl_delete_container).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        java.util.List<MsgRecord> left = new com.activeandroid.query.Select().from(MsgRecord.class).execute();
        assertEquals(1, left.size());
        assertEquals("b", left.get(0).title);

        // 新消息到了，下拉刷新后再多选：第二行也能选中并删除
        newMessageThenChooseMore(screen, root, list, "d");
        tap(list.getChildAt(1).findViewById(R.id.my_slide_delete));
        DoorbellCase.click(root.findViewById(R.id.ibtn_delete));
        ask = (cn.garlefen.eagleking.dialog.HintDialogFragmemt) screen.getSupportFragmentManager().findFragmentByTag("HintDialogFragmemt");
        DoorbellCase.click(ask.getView().findViewById(R.id.tv_confirm));
        left = new com.activeandroid.query.Select().from(MsgRecord.class).execute();
        assertEquals(1, left.size());
        assertEquals("d", left.get(0).title);
    }

    @Test
    public void chooseAllThenDeleteLeavesNothingChosen() {
        new com.activeandroid.query.Delete().from(MsgRecord.class).execute();
        // 一屏放不下的消息
        for (int i = 0; i < 30; i++) {
            MsgRecord record = new MsgRecord();
            record.title = "a";
            record.save();
        }
        PullMsgActivity screen = Robolectric.buildActivity(PullMsgActivity.class).setup().visible().get();
        DoorbellCase.idle();
        View root = page(screen, 0).getView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_content);
        CheckBox all = (CheckBox) root.findViewById(R.id.cb_choose_all);
        DoorbellCase.click(root.findViewById(R.id.tv_choose_more));
        // Choose-all is tapped before any layout, so it cannot depend on row views existing.
        DoorbellCase.click(root.findViewById(R.id.rl_choose_all));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        DoorbellCase.click(root.findViewById(R.id.ibtn_delete));
        // The multi-select delete asks through the dialog fragment tagged HintDialogFragmemt.
        DoorbellCase.click(screen.getSupportFragmentManager().findFragmentByTag("HintDialogFragmemt").getView().findViewById(R.id.tv_confirm));
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(new com.activeandroid.query.Select().from(MsgRecord.class).execute().isEmpty());
        // Deleting everything must also clear the choose-all box.
        assertFalse(all.isChecked());

        // 新消息到了，刷新后多选：什么也没选
        newMessageThenChooseMore(screen, root, list, "b");
        // A fresh multi-select after the refresh must start with nothing chosen, neither the new
        // row nor choose-all.
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_choose)).isChecked());
        assertFalse(all.isChecked());
    }

    @Test
    public void theImageTabListsTheRingPicturesByDayAndDeletesChosenDays() throws Exception {
        // The image tab reads day folders from the app folder; two pictures in one folder give one
        // row.
        File day = new File(StorageManager.getInstance().getAppFolder(), "20240101");
        picture(day, "a.jpg");
        picture(day, "b.jpg");
        PullMsgActivity screen = Robolectric.buildActivity(PullMsgActivity.class).setup().visible().get();
        screen.findViewById(R.id.vp_content);
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vp_content)).setCurrentItem(1);
        DoorbellCase.idle();
        View root = page(screen, 1).getView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_content);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // One row for the day, not one per picture.
        assertEquals(1, list.getAdapter().getItemCount());

        DoorbellCase.click(root.findViewById(R.id.tv_choose_more));
        // Entering multi-select changes the rows, so the list is laid out again before tapping.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        tap(list.getChildAt(0).findViewById(R.id.my_slide_delete));
        DoorbellCase.click(root.findViewById(R.id.ibtn_delete));
        // This delete has no confirm step here: the whole day folder is removed at once.
        assertFalse(day.exists());
        // Multi-select ends after the delete, so the delete bar is hidden again.
        assertEquals(View.GONE, root.findViewById(R.id.fl_delete_container).getVisibility());
    }

    @Test
    public void theCardsShowEachPictureAndDeleteRemovesTheFile() throws Exception {
        File dir = new File(StorageManager.getInstance().getAppFolder(), "20240102");
        File a = picture(dir, "a.jpg");
        File b = picture(dir, "b.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgRecordDescActivity.class);
        // The "list" extra carries plain file paths in display order.
        intent.putExtra("list", new ArrayList<>(Arrays.asList(a.getPath(), b.getPath())));
        ImgRecordDescActivity cards = Robolectric.buildActivity(ImgRecordDescActivity.class, intent).setup().visible().get();
        RecyclerView list = (RecyclerView) cards.findViewById(R.id.rv_content);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Both cards are laid out, so the second card's delete button can be clicked.
        assertEquals(2, list.getChildCount());
        DoorbellCase.click(list.getChildAt(1).findViewById(R.id.ibtn_delete));
        assertFalse(b.exists());
        // Only the card's own file is removed; the other picture stays.
        assertTrue(a.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theCardsAlsoTakeTheMediaScreensFileList() throws Exception {
        File dir = new File(StorageManager.getInstance().getImageDir(), "10001");
        FileBean bean = new FileBean();
        bean.setFilePath(picture(dir, "c.jpg").getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgRecordDescActivity.class);
        // The other input is a parcelable FileBean list with a start index, as sent by the media
        // screen.
        intent.putParcelableArrayListExtra("fileBeenList", new ArrayList<>(Arrays.asList(bean)));
        intent.putExtra("index", 0);
        ImgRecordDescActivity cards = Robolectric.buildActivity(ImgRecordDescActivity.class, intent).setup().get();
        // The screen is only set up, not made visible, so only the adapter's count is checked.
        assertEquals(1, ((RecyclerView) cards.findViewById(R.id.rv_content)).getAdapter().getItemCount());
    }
}
