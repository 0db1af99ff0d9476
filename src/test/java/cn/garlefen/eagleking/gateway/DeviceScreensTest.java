/*
 * Tests the gateway device screens against a fake gateway and cloud provided by GatewayCloud. Each
 * detail screen is opened with the "deviceInfo" extra for a named device. The test then acts on
 * its controls and waits until the gateway reflects the change. Lamp, switch and curtain tests
 * cover state changes, renaming through an edit dialog, and deletion. Sensor tests push packed
 * report values and check the decoded text, icons and stored alarm records. The area test moves
 * devices between grouped and unclassified lists, and the last test checks that device control
 * lists what the cloud returns for an area.
 */
package cn.garlefen.eagleking.gateway;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.AlarmRecordActivity;
import cn.garlefen.eagleking.activity.AreaDescActivity;
import cn.garlefen.eagleking.activity.CurtainDescActivity;
import cn.garlefen.eagleking.activity.DeviceControlActivity;
import cn.garlefen.eagleking.activity.LampDescActivity;
import cn.garlefen.eagleking.activity.SensorDescActivity;
import cn.garlefen.eagleking.activity.SwitchDescActivity;
import cn.garlefen.eagleking.bean.AreaBean;
import cn.garlefen.eagleking.bean.DeviceRecord;
import cn.garlefen.eagleking.manager.DeviceManager;

import com.eltezo.zllctl.DeviceInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest extends GatewayCloud {
    private static <T extends Activity> T desc(Class<T> type, String device) {
        // The device object from device(name) goes in as the extra, and setup runs the screen
        // through create, start and resume.
        return Robolectric.buildActivity(type, new Intent().putExtra("deviceInfo", device(device))).setup().get();
    }

    private static void rename(FragmentActivity activity, String name) {
        // Renames through the edit dialog fragment tagged CommonEditDialog and returns only after
        // the success toast, so the gateway has the new name when the caller checks it.
        View dialog = dialog(activity.getSupportFragmentManager(), "CommonEditDialog");
        ((EditText) dialog.findViewById(R.id.et_content)).setText(name);
        click(dialog.findViewById(R.id.tv_confirm));
        waitForToast(activity.getString(R.string.edit_succ));
    }

    private static int image(ImageView view) {
        // Compares the resource id the drawable was created from, which tells which icon is
        // showing.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void stopTracking(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone does not call onStopTrackingTouch, and the screens send to the gateway
        // there, so the listener is called by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lampIsSwitchedDimmedTintedRenamedAndDeleted() throws Exception {
        home();
        final int lamp = device("彩灯").getUId();
        LampDescActivity desc = desc(LampDescActivity.class, "彩灯");
        SeekBar level = desc.findViewById(R.id.sb_level);
        // The level slider starts at 100 once the screen has read the lamp.
        waitFor(() -> level.getProgress() == 100);

        stopTracking(level, 50);
        // Moving the slider while the lamp is off leaves the gateway level at 255.
        assertEquals(255, gateway.getLight(lamp)[0]);
        click(desc.findViewById(R.id.ibtn_open_lamp));
        waitFor(() -> gateway.device(lamp).getDeviceState() == 1);
        stopTracking(level, 50);
        // Once the lamp is on, 50 on the slider reaches the gateway as 127, which is 255 times 50
        // over 100 with the half dropped.
        waitFor(() -> gateway.getLight(lamp)[0] == 127);
        stopTracking((SeekBar) desc.findViewById(R.id.sb_warm), 40);
        // In the same way, 40 on the warmth slider reaches slot 1 as 102, which is 255 times 40
        // over 100.
        waitFor(() -> gateway.getLight(lamp)[1] == 102);

        View wheel = desc.findViewById(R.id.iv_color);
        long now = SystemClock.uptimeMillis();
        // A tap at (100, 180) on the wheel must set slot 3 above 150 and slot 2 within 7 of 64.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 180, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 180, 0));
        waitFor(() -> gateway.getLight(lamp)[3] > 150);
        assertTrue(Math.abs(gateway.getLight(lamp)[2] - 64) < 8);

        click(desc.findViewById(R.id.rl_control));
        // The edit-name item lives in the popup opened from the control row.
        click((View) popupView(R.id.tv_edit_name));
        rename(desc, "客厅灯");
        assertEquals("客厅灯", gateway.device(lamp).getDeviceName());
        // The rename must update both the gateway and the screen title.
        assertEquals("客厅灯", ((TextView) desc.findViewById(R.id.tv_title)).getText().toString());

        click(desc.findViewById(R.id.rl_control));
        click((View) popupView(R.id.tv_delete));
        // Deleting from the popup closes the screen, and the gateway then has no such device.
        waitFor(desc::isFinishing);
        assertNull(gateway.device(lamp));
    }

    @Test
    public void switchIsToggledRenamedAndDeleted() throws Exception {
        home();
        final int uid = device("开关").getUId();
        SwitchDescActivity desc = desc(SwitchDescActivity.class, "开关");
        ImageView icon = desc.findViewById(R.id.iv_device_icon);
        click(icon);
        waitFor(() -> gateway.device(uid).getDeviceState() == 1);
        // In the on state the icon is c_k.
        assertEquals(R.drawable.c_k, image(icon));
        click(icon);
        waitFor(() -> gateway.device(uid).getDeviceState() == 0);

        // The switch screen has its own rename and delete rows, with no popup.
        click(desc.findViewById(R.id.rl_rename_device));
        rename(desc, "门厅开关");
        assertEquals("门厅开关", gateway.device(uid).getDeviceName());
        click(desc.findViewById(R.id.rl_delete_device));
        // Deletion shows a toast here instead of closing the screen.
        waitForToast(desc.getString(R.string.delete_success));
        assertNull(gateway.device(uid));
    }

    @Test
    public void curtainOpensStopsClosesAndIsRenamed() throws Exception {
        home();
        final int uid = device("窗帘").getUId();
        CurtainDescActivity desc = desc(CurtainDescActivity.class, "窗帘");
        ImageView photo = desc.findViewById(R.id.iv_device_icon);
        click(desc.findViewById(R.id.ibtn_open));
        // Each curtain button sets a gateway state (open 1, pause 2, close 0) and a matching
        // photo; the test waits on the photo, then checks the state.
        waitFor(() -> image(photo) == R.drawable.curtain_photo_open);
        assertEquals(1, gateway.device(uid).getDeviceState());
        click(desc.findViewById(R.id.ibtn_pause));
        waitFor(() -> image(photo) == R.drawable.curtain_photo_pause);
        assertEquals(2, gateway.device(uid).getDeviceState());
        click(desc.findViewById(R.id.ibtn_close));
        waitFor(() -> image(photo) == R.drawable.curtain_photo_close);
        assertEquals(0, gateway.device(uid).getDeviceState());

        click(desc.findViewById(R.id.rl_control));
        click((View) popupView(R.id.tv_edit_name));
        // The curtain's edit dialog is found as the latest shown Dialog, not by fragment tag as in
        // rename.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("卧室窗帘");
        click(dialog.findViewById(R.id.tv_confirm));
        waitForToast(desc.getString(R.string.edit_succ));
        assertEquals("卧室窗帘", gateway.device(uid).getDeviceName());
        click(desc.findViewById(R.id.rl_control));
        click((View) popupView(R.id.tv_delete));
        waitFor(desc::isFinishing);
        assertNull(gateway.device(uid));
    }

    @Test
    public void sensorsShowTheirUnpackedValuesAndKeepReports() throws Exception {
        home();
        SensorDescActivity climate = desc(SensorDescActivity.class, "温湿度");
        // The initial values show as 26℃ and 60%.
        assertEquals("26℃", ((TextView) climate.findViewById(R.id.tv_1r)).getText().toString());
        assertEquals("60%", ((TextView) climate.findViewById(R.id.tv_2r)).getText().toString());
        // Humidity goes in the upper 16 bits and temperature in the lower ones: (55 << 16) | 24
        // must show as 24℃ and 55%.
        gateway.report(device("温湿度").getUId(), (55 << 16) | 24);
        waitFor(() -> "24℃".equals(((TextView) climate.findViewById(R.id.tv_1r)).getText().toString()));
        assertEquals("55%", ((TextView) climate.findViewById(R.id.tv_2r)).getText().toString());

        SensorDescActivity door = desc(SensorDescActivity.class, "门磁");
        TextView state = door.findViewById(R.id.tv_1r);
        assertEquals(door.getString(R.string.close_door), state.getText().toString());
        assertEquals(R.drawable.dl_g, image((ImageView) door.findViewById(R.id.iv_power)));
        // Bits 0, 2 and 3 set (value 13) must show the door as open, mark the second field
        // abnormal, and switch the power icon from dl_g to dl_d.
        gateway.report(device("门磁").getUId(), 1 | 1 << 2 | 1 << 3);
        waitFor(() -> door.getString(R.string.open_door).equals(state.getText().toString()));
        assertEquals(door.getString(R.string.unnormal), ((TextView) door.findViewById(R.id.tv_2r)).getText().toString());
        assertEquals(R.drawable.dl_d, image((ImageView) door.findViewById(R.id.iv_power)));
        // The open-door state must also be saved as a DeviceRecord row for this sensor type.
        List<DeviceRecord> records = new Select().from(DeviceRecord.class).where("type=?", 21).execute();
        assertEquals(door.getString(R.string.open_door), records.get(0).getState());

        click(door.findViewById(R.id.rl_alarm_record));
        // Picks up the AlarmRecordActivity that tapping the alarm-record row started from the door
        // screen.
        AlarmRecordActivity alarms = open(door, AlarmRecordActivity.class);
        assertEquals(R.drawable.c_mc, image((ImageView) alarms.findViewById(R.id.iv_head)));
        RecyclerView list = alarms.findViewById(R.id.rv_content);
        assertEquals(1, list.getAdapter().getItemCount());
        // Each alarm row shows the state label, a colon, then the recorded state.
        assertEquals(door.getString(R.string.state) + ":" + door.getString(R.string.open_door),
                ((TextView) row(list, 0).findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void anAlarmIsReadFromItsOwnBitBesideTamperAndBattery() throws Exception {
        home();
        // The data is set on the device before the screen opens, so the screen's first reading is
        // value 5 (bits 0 and 2).
        device("烟雾").setSensordata(1 | 1 << 2);
        SensorDescActivity smoke = desc(SensorDescActivity.class, "烟雾");
        TextView state = smoke.findViewById(R.id.tv_1r);
        assertEquals(smoke.getString(R.string.unnormal), state.getText().toString());
        gateway.report(device("烟雾").getUId(), 1 << 3);
        // Value 8, with only bit 3 set, must read normal, so the alarm is not taken from bit 3.
        waitFor(() -> smoke.getString(R.string.normal).equals(state.getText().toString()));
    }

    /** 未分组的第 i 行 */
    private static View unclassified(AreaDescActivity area, int i) {
        return row((RecyclerView) area.findViewById(R.id.rv_unclassified), i);
    }

    @Test
    public void areaMembersAreAddedAndRemoved() throws Exception {
        home();
        final String name = DeviceManager.groups.get(0).getGroupName();
        AreaDescActivity area = Robolectric.buildActivity(AreaDescActivity.class,
                new Intent().putExtra("area", DeviceManager.groups.get(0))).setup().get();
        final RecyclerView grouped = area.findViewById(R.id.rv_grouped);
        final RecyclerView unclassified = area.findViewById(R.id.rv_unclassified);
        // The area's list starts with eight unclassified devices.
        waitFor(() -> unclassified.getAdapter().getItemCount() == 8);

        click(area.findViewById(R.id.tv_choose_unclassified));
        // Choose mode is turned on, two rows are picked, then the same button is pressed again to
        // commit the move.
        click(unclassified(area, 2));
        click(unclassified(area, 3));
        click(area.findViewById(R.id.tv_choose_unclassified));
        waitFor(() -> grouped.getAdapter().getItemCount() == 2 && unclassified.getAdapter().getItemCount() == 6);
        // The gateway group must also hold the two moved devices.
        assertEquals(2, gateway.groupMembers(name).size());

        click(area.findViewById(R.id.tv_choose_grouped));
        click(row(grouped, 0));
        click(area.findViewById(R.id.tv_choose_grouped));
        // Moving one device back gives one grouped and seven unclassified, and the gateway group
        // shrinks to match.
        waitFor(() -> grouped.getAdapter().getItemCount() == 1 && unclassified.getAdapter().getItemCount() == 7);
        assertEquals(1, gateway.groupMembers(name).size());
    }

    @Test
    public void deviceControlAsksTheServerForTheAreaDevices() throws Exception {
        AreaBean area = new AreaBean();
        area.id = 7;
        // Cloud area devices are keyed by the area id as a string, so "7" matches area.id 7.
        cloud.areaDevices.put("7", Collections.singletonList(Collections.singletonMap("alias", "门铃")));
        DeviceControlActivity control = Robolectric.buildActivity(DeviceControlActivity.class, new Intent().putExtra("scene", area)).setup().get();
        assertEquals(control.getString(R.string.device_control), ((TextView) control.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = control.findViewById(R.id.rv_content);
        // The adapter may be set only after the cloud answers, so the wait checks for null before
        // counting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("门铃", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
    }
}
