/*
 * Tests the camera alarm push screen, its media tab, the camera home screen's unbind and the init
 * dialog on the GwellCloud fake. Alarms are inserted straight through the AppDatabase DAO. Media
 * shots are empty files created under StorageManager's media path. The activities are built with
 * Robolectric. Lists fill asynchronously, so the checks wait on RecyclerView child counts. An
 * alarm row's device name comes from the device saved in DeviceManager for CAMERA.
 */
package cn.garlefen.eagleking.gwell;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.GwellAlarmInfo;
import cn.garlefen.eagleking.db.AppDatabase;
import cn.garlefen.eagleking.dialog.InitGwellDialogFragmemt;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.util.StorageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class GwellPushActivityTest extends GwellCloud {
    /** 摄像头早先的一条报警，存在库里 */
    private static void savedAlarm() {
        // The alarm is written directly through the DAO; the type, image path and time are fixed
        // test values.
        GwellAlarmInfo info = new GwellAlarmInfo();
        info.setSrcId(CAMERA);
        info.setType(2);
        info.setImagePath("/none.jpg");
        info.setAlarmTime(1520211600000L);
        AppDatabase.getDaoSession().getGwellAlarmInfoDao().insert(info);
    }

    /** 推送列表第一行的设备名 */
    private static String firstDeviceName(final GwellPushActivity push) {
        // getChildCount counts laid-out rows, not adapter items, so the wait requires exactly one
        // row on screen before its name is read.
        waitFor(new Condition() {
            @Override
            public boolean met() {
                RecyclerView list = (RecyclerView) push.findViewById(R.id.rv_content);
                return list != null && list.getChildCount() == 1;
            }
        });
        return ((TextView) ((RecyclerView) push.findViewById(R.id.rv_content)).getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString();
    }

    @Test
    public void savedAlarmsAreListed() {
        // A device is saved first so that the alarm row can show its name, "门口", after the device
        // label.
        DeviceManager.getInstance(app).saveDevices(Arrays.asList(device("123456")));
        savedAlarm();
        final GwellPushActivity push = Robolectric.buildActivity(GwellPushActivity.class).setup().visible().get();
        // The pager has two pages; page 1 is the media tab used in the next test.
        assertEquals(2, ((ViewPager) push.findViewById(R.id.vp_content)).getAdapter().getCount());
        assertEquals(push.getString(R.string.device) + ":门口", firstDeviceName(push));
    }

    @Test
    public void theMediaTabShowsEveryDayOfACamerasShots() throws Exception {
        // One shot in each of two day folders for CAMERA. The media tab must show one camera row
        // whose inner list has two entries.
        for (String day : new String[]{"20261217", "20261218"}) {
            java.io.File dir = new java.io.File(StorageManager.getInstance().getMediaPath(), CAMERA + java.io.File.separator + day);
            dir.mkdirs();
            new java.io.File(dir, "shot.jpg").createNewFile();
        }
        GwellPushActivity push = Robolectric.buildActivity(GwellPushActivity.class).setup().visible().get();
        ((ViewPager) push.findViewById(R.id.vp_content)).setCurrentItem(1);
        // A one-element array lets the lambda hand the found list out. The media fragment may
        // exist only after the page change, so each poll searches the fragments for a
        // GwellMediaFragment that has a view.
        final RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (android.support.v4.app.Fragment page : push.getSupportFragmentManager().getFragments()) {
                if (page instanceof GwellMediaFragment && page.getView() != null) {
                    list[0] = (RecyclerView) page.getView().findViewById(R.id.rv_content);
                }
            }
            return list[0] != null && list[0].getChildCount() == 1;
        });
        RecyclerView cameras = list[0];
        assertEquals(2, ((RecyclerView) cameras.getChildAt(0).findViewById(R.id.rv_contents)).getAdapter().getItemCount());
    }

    @Test
    public void alarmsOfAnUnboundCameraStayListedWithoutItsName() {
        // The camera is bound, then unbound by a long press on its connect area and a confirm,
        // after which the no-device view appears.
        bind("123456");
        savedAlarm();
        final GwellHomeActivity first = Robolectric.buildActivity(GwellHomeActivity.class).setup().visible().get();
        final RecyclerView cameras = (RecyclerView) first.findViewById(R.id.rv_content);
        waitFor(() -> cameras.getChildCount() == 1);
        cameras.getChildAt(0).findViewById(R.id.fl_connect).performLongClick();
        confirm();
        waitFor(() -> first.findViewById(R.id.rl_no_device).getVisibility() == View.VISIBLE);
        // 再进摄像头首页：云端已没有它，保存的列表随之清空
        GwellHomeActivity home = Robolectric.buildActivity(GwellHomeActivity.class).setup().visible().get();
        // A fresh home screen must drop CAMERA from the saved devices, since the cloud no longer
        // lists it.
        waitFor(() -> DeviceManager.getInstance(app).getDevice(CAMERA) == null);
        click(home.findViewById(R.id.rl_push));
        // The push screen is built from the intent the home screen started. Its row still appears,
        // with an empty name after the device label.
        GwellPushActivity push = Robolectric.buildActivity(GwellPushActivity.class, waitForStarted(home, GwellPushActivity.class)).setup().visible().get();
        assertEquals(push.getString(R.string.device) + ":", firstDeviceName(push));
    }

    @Test
    public void initScreenAndDialogShow() {
        // The dialog's listener must receive true exactly once when confirm is clicked.
        GwellInitActivity init = Robolectric.buildActivity(GwellInitActivity.class).setup().get();
        click(init.findViewById(R.id.btn_login));
        InitGwellDialogFragmemt dialog = new InitGwellDialogFragmemt();
        final java.util.List<Boolean> results = new java.util.ArrayList<>();
        dialog.setListener(results::add);
        dialog.show(init.getSupportFragmentManager(), "init");
        click(waitForDialog(R.id.tv_confirm).findViewById(R.id.tv_confirm));
        assertEquals(Arrays.asList(true), results);
    }
}
