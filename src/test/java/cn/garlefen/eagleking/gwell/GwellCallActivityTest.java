/*
 * Follows an alarm from CameraNet through P2PService to the incoming-call screen. alarm() fires an
 * alarm from CAMERA and lets the main looper run. It then returns whatever activity the
 * application was asked to start. The first test follows a shown alarm through its picture, the
 * saved alarm record and the accept button. The second checks the cases where no screen opens.
 */
package cn.garlefen.eagleking.gwell;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.GwellAlarmInfo;
import cn.garlefen.eagleking.db.AppDatabase;
import cn.garlefen.eagleking.manager.DeviceManager;

import com.p2p.core.CameraNet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GwellCallActivityTest extends GwellCloud {
    /** 摄像头报警，P2PService 打开的界面（没有时为 null） */
    private Intent alarm() {
        // Type 2 is the alarm kind the call screen below labels as motion detection.
        CameraNet.alarm(CAMERA, 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the previous call.
        return shadowOf((android.app.Application) app).getNextStartedActivity();
    }

    @Test
    public void alarmRingsShowsThePictureSavesItAndAccepts() {
        // A screen opens only with defence set to 1 and ME among the camera's alarm ids. The
        // camera is also saved as a device so its name "门口" can be shown.
        camera.defence = 1;
        camera.alarmIds.add(ME);
        DeviceManager.getInstance(app).saveDevices(Arrays.asList(device("123456")));
        Intent intent = alarm();
        assertEquals(GwellCallActivity.class.getName(), intent.getComponent().getClassName());

        // Builds the call screen from the exact intent the service produced.
        final GwellCallActivity call = Robolectric.buildActivity(GwellCallActivity.class, intent).setup().get();
        assertEquals("门口", ((TextView) call.findViewById(R.id.tv_call_name)).getText().toString());
        assertEquals(call.getString(R.string.motion_detection), ((TextView) call.findViewById(R.id.tv_type)).getText().toString());
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return call.findViewById(R.id.iv_image).getVisibility() == View.VISIBLE;
            }
        });
        // Once the picture is visible, exactly one alarm row is in the database, and its image
        // file is non-empty.
        List<GwellAlarmInfo> saved = AppDatabase.getDaoSession().getGwellAlarmInfoDao().loadAll();
        assertEquals(1, saved.size());
        assertTrue(new File(saved.get(0).getImagePath()).length() > 0);

        click(call.findViewById(R.id.ibtn_accept));
        // Accepting the call opens the live view.
        assertEquals(GwellMonitorActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alarmsAreThrottledAndNeedArmingAndBinding() {
        // ME is bound but defence has not been set to 1, so no screen opens.
        camera.alarmIds.add(ME);
        assertNull(alarm());
        camera.defence = 1;
        camera.alarmIds.clear();
        // Armed, but with no alarm ids bound: still nothing.
        assertNull(alarm());
        camera.alarmIds.add(ME);
        // Armed and bound: the call screen opens.
        assertEquals(GwellCallActivity.class.getName(), alarm().getComponent().getClassName());
        // 一分钟内的下一次报警不再打开界面
        assertNull(alarm());
    }
}
