/*
 * Walks the linkage feature through its screens. The linkage tab of MainActivity lists the
 * gateway's tasks, and AddLinkageActivity builds a new task from a time or sensor trigger plus a
 * gateway scene. Each trigger or scene is picked on a child screen opened with open and handed
 * back with returnResult. The helpers chain these steps in the order a user takes them, and tests
 * end by reading the task that reached the gateway through task or by checking the tab's list. The
 * rules covered are the week-day mask, when save is visible, and how trigger rows react to their
 * delete buttons.
 */
package cn.garlefen.eagleking.scenes;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eltezo.zllctl.TaskDeviceAction;
import com.eltezo.zllctl.TaskTimerAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.MainActivity;
import cn.garlefen.eagleking.activity.linkage.AddLinkageActivity;
import cn.garlefen.eagleking.activity.linkage.LinkageSceneChooseActivity;
import cn.garlefen.eagleking.activity.linkage.LinkageSensorActivity;
import cn.garlefen.eagleking.activity.linkage.LinkageSensorDescActivity;
import cn.garlefen.eagleking.activity.linkage.LinkageTimeSetActivity;
import cn.garlefen.eagleking.fragment.LinkageFragment;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.weight.timepicker.DateTimePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinkageTest extends ScenesBase {

    /**
     * Kept from linkageTab so a test can inspect activities MainActivity started. tab holds the
     * fragment's root view, where the header buttons live.
     */
    private MainActivity main;
    private View tab;

    /** 主界面的联动页 */
    private RecyclerView linkageTab() {
        DeviceManager.loggedIn = true;
        main = start(MainActivity.class, new Intent());
        click(main.findViewById(R.id.rb_linkage));
        // The idle pass lets the fragment transaction caused by the tab click commit. The fragment
        // is then found under the tag equal to LinkageFragment's class name.
        idle();
        Fragment page = main.getSupportFragmentManager().findFragmentByTag(LinkageFragment.class.getName());
        tab = page.getView();
        return tab.findViewById(R.id.rv_content);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Hour, minute and day mask are narrowed to bytes for TaskTimerAction. Mask bit 0 is Monday
     * through bit 6 Sunday, so 0x41 means Monday and Sunday.
     */
    private static TaskTimerAction timer(int h, int m, int days) {
        TaskTimerAction action = new TaskTimerAction();
        action.setH((byte) h);
        action.setM((byte) m);
        action.setWorkMode((byte) days);
        return action;
    }

    /** 定时触发：在 LinkageTimeSetActivity 里选时间和这些星期（cb_1 周一 … cb_7 周日） */
    private LinkageTimeSetActivity setTime(AddLinkageActivity add, int h, int m, int... days) {
        // Opens the time screen from the add screen; the caller confirms it and returns its
        // result.
        click(add.findViewById(R.id.rl_time_trigger));
        LinkageTimeSetActivity time = open(add, LinkageTimeSetActivity.class);
        // Child 0 of the picker is the hour and child 1 the minute.
        DateTimePicker picker = time.findViewById(R.id.my_time_picker);
        ((NumberPicker) picker.getChildAt(0)).setValue(h);
        ((NumberPicker) picker.getChildAt(1)).setValue(m);
        // NumberPicker.setValue does not fire the change listener, so onValueChange is called by
        // hand on the minute picker to push the picked time into DateTimePicker.
        picker.onValueChange((NumberPicker) picker.getChildAt(1), 0, m);
        // Days are 1-based: day 1 ticks cb_1 and day 7 ticks cb_7. A 0 or anything above 7 throws
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.cb_1, R.id.cb_2, R.id.cb_3, R.id.cb_4, R.id.cb_5, R.id.cb_6, R.id.cb_7};
        for (int day : days) {
            ((CheckBox) time.findViewById(ids[day - 1])).setChecked(true);
        }
        return time;
    }

    /**
     * row is a position in the chooser's scene list; in these tests row 1 is "离家" and row 3 is
     * "睡觉". The row is selected, confirmed with the header button, and the result is carried back
     * to add.
     */
    private void pickScene(AddLinkageActivity add, int row) {
        click(add.findViewById(R.id.rl_scene_linkage_mode));
        LinkageSceneChooseActivity choose = open(add, LinkageSceneChooseActivity.class);
        click(row((RecyclerView) choose.findViewById(R.id.rv_content), row));
        click(choose.findViewById(R.id.tv_right_msg));
        returnResult(choose, add);
    }

    /** 传感器触发：区域页里的门磁，选第 state 个状态 */
    private void pickDoorSensor(AddLinkageActivity add, int stateRow) {
        // stateRow is a view id such as R.id.rl_state_1, clicked directly on the description
        // screen, not an index.
        click(add.findViewById(R.id.rl_sensor_trigger));
        LinkageSensorActivity sensors = open(add, LinkageSensorActivity.class);
        // Idle so the sensor screen's first fragment is attached and has a view before its list is
        // read. The door sensor appears at row 0 only because the test first put it in an area
        // with addGroup.
        idle();
        RecyclerView list = sensors.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_content);
        assertEquals("门磁", text(row(list, 0), R.id.tv_device_name));
        click(row(list, 0));
        LinkageSensorDescActivity desc = open(sensors, LinkageSensorDescActivity.class);
        click(desc.findViewById(stateRow));
        click(desc.findViewById(R.id.tv_right_msg));
        // Results go back in stack order: first from the description screen to the sensor list,
        // then from the sensor list to the add screen.
        returnResult(desc, sensors);
        returnResult(sensors, add);
    }

    @Test
    public void gatewayTasksAreListedWithTriggerAndScene() {
        // Mask 0x41 is Monday plus Sunday, which the row shows as "07:05  周一  周日". The tab lists
        // rows in the order the tasks were added.
        gateway.addTimerTask("起床闹钟", timer(7, 5, 0x41), gatewayScene("起床").getSenceId(), 1);
        TaskDeviceAction door = new TaskDeviceAction();
        door.setuId(device("门磁").getUId());
        door.setData1(1);
        gateway.addDeviceTask("开门回家", door, gatewayScene("回家").getSenceId(), (byte) 0, 1);

        RecyclerView list = linkageTab();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View timerRow = row(list, 0);
        assertEquals("起床闹钟", text(timerRow, R.id.tv_name));
        assertEquals(list.getContext().getString(R.string.time_tragger), text(timerRow, R.id.tv_linkage_title));
        assertEquals("07:05  周一  周日", text(timerRow, R.id.tv_type_name));
        assertEquals("起床", text(timerRow, R.id.tv_scene_name));
        View sensorRow = row(list, 1);
        assertEquals(list.getContext().getString(R.string.sensor_tragger), text(sensorRow, R.id.tv_linkage_title));
        assertEquals("回家", text(sensorRow, R.id.tv_scene_name));
    }

    @Test
    public void timeLinkageIsSavedAsAGatewayTaskAndListed() {
        RecyclerView list = linkageTab();
        click(tab.findViewById(R.id.ibtn_right));
        // The header button only starts AddLinkageActivity; the test reads that intent and starts
        // the activity from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddLinkageActivity.class.getName(), next.getComponent().getClassName());
        AddLinkageActivity add = start(AddLinkageActivity.class, next);
        ((EditText) add.findViewById(R.id.et_name)).setText("晚安");
        LinkageTimeSetActivity time = setTime(add, 22, 30, 1, 3);
        click(time.findViewById(R.id.tv_right_msg));
        returnResult(time, add);
        // The add screen's text puts one space after each day, while the tab below separates days
        // with two spaces.
        assertEquals("22:30  周一 周三 ", text(add.findViewById(R.id.rl_task_time), R.id.tv_msg_time));
        // Save stays hidden until a scene is chosen and shows once one is.
        assertEquals(View.GONE, add.findViewById(R.id.tv_right_msg).getVisibility());
        pickScene(add, 3);
        assertEquals(View.VISIBLE, add.findViewById(R.id.tv_right_msg).getVisibility());

        click(add.findViewById(R.id.tv_right_msg));
        waitFor(add::isFinishing);
        Intent task = task("晚安");
        assertEquals("cn.garlefen.eagleking.type.taskTime", task.getStringExtra("Type"));
        assertEquals(gatewayScene("睡觉").getSenceId(), task.getShortExtra("sceneId", (short) 0));
        TaskTimerAction saved = (TaskTimerAction) task.getSerializableExtra("taskTimerAction");
        assertEquals(22, saved.getH());
        assertEquals(30, saved.getM());
        // Monday and Wednesday are bits 0 and 2, so 0x01 | 0x04 = 0x05.
        assertEquals(0x05, saved.getWorkMode());
        // 联动页收到 App 的消息后重新读网关的任务
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("22:30  周一  周三", text(row(list, 0), R.id.tv_type_name));
    }

    @Test
    public void sensorLinkageIsSavedAsAGatewayTask() {
        addGroup("门厅", device("门磁"));
        RecyclerView list = linkageTab();
        AddLinkageActivity add = start(AddLinkageActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.et_name)).setText("关门离家");
        pickDoorSensor(add, R.id.rl_state_2);
        assertEquals("门磁", text(add.findViewById(R.id.rl_task_sensor), R.id.tv_msg_sensor));
        assertEquals(add.getString(R.string.close_door), text(add.findViewById(R.id.rl_task_sensor), R.id.tv_state));
        pickScene(add, 1);
        click(add.findViewById(R.id.tv_right_msg));
        waitFor(add::isFinishing);

        Intent task = task("关门离家");
        assertEquals("cn.garlefen.eagleking.type.taskLinkage", task.getStringExtra("Type"));
        assertEquals(gatewayScene("离家").getSenceId(), task.getShortExtra("sceneId", (short) 0));
        TaskDeviceAction saved = (TaskDeviceAction) task.getSerializableExtra("taskDeviceAction");
        assertEquals(device("门磁").getUId(), saved.getuId());
        // The closing state picked with rl_state_2 is stored as data1 0 with condition1 2.
        assertEquals(0, saved.getData1());
        assertEquals(2, fields(saved).get("condition1").getAsInt());
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void removingTheSensorTriggerKeepsTheSceneAndHidesSave() {
        addGroup("门厅", device("门磁"));
        AddLinkageActivity add = start(AddLinkageActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.et_name)).setText("开门");
        pickDoorSensor(add, R.id.rl_state_1);
        pickScene(add, 0);
        assertEquals(View.VISIBLE, add.findViewById(R.id.tv_right_msg).getVisibility());

        // Deleting the only trigger keeps the scene row but hides save.
        click(add.findViewById(R.id.ibtn_delete_sensor));
        assertEquals(View.GONE, add.findViewById(R.id.rl_task_sensor).getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl_task_scene).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.tv_right_msg).getVisibility());
        // 名字再改也不能保存：没有触发条件
        ((EditText) add.findViewById(R.id.et_name)).setText("开门了");
        assertEquals(View.GONE, add.findViewById(R.id.tv_right_msg).getVisibility());
        assertNull(task("开门"));
    }

    @Test
    public void removingTheSceneHidesSaveAndTheSceneCanBeChosenAgain() {
        AddLinkageActivity add = start(AddLinkageActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.et_name)).setText("晚安");
        LinkageTimeSetActivity time = setTime(add, 22, 30, 1);
        click(time.findViewById(R.id.tv_right_msg));
        returnResult(time, add);
        pickScene(add, 3);
        assertEquals(View.VISIBLE, add.findViewById(R.id.tv_right_msg).getVisibility());

        click(add.findViewById(R.id.ibtn_delete_scene));
        assertEquals(View.GONE, add.findViewById(R.id.rl_task_scene).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.tv_right_msg).getVisibility());
        // After the scene is deleted, the scene chooser row must be clickable again so a
        // replacement can be picked.
        assertTrue(add.findViewById(R.id.rl_scene_linkage_mode).isClickable());
        pickScene(add, 1);
        assertEquals(gatewayScene("离家").getSenceName(), text(add.findViewById(R.id.rl_task_scene), R.id.tv_scene_name));
        assertEquals(View.VISIBLE, add.findViewById(R.id.tv_right_msg).getVisibility());
    }

    @Test
    public void aTriggerChosenAgainAfterItsXShowsInItsRowWithItsX() {
        AddLinkageActivity add = start(AddLinkageActivity.class, new Intent());
        LinkageTimeSetActivity time = setTime(add, 22, 30, 1);
        click(time.findViewById(R.id.tv_right_msg));
        returnResult(time, add);
        click(add.findViewById(R.id.ibtn_delete_time));
        time = setTime(add, 7, 0, 3);
        click(time.findViewById(R.id.tv_right_msg));
        returnResult(time, add);
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl_task_time).getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.ibtn_delete_time).getVisibility());
        assertEquals("07:00  周三 ", text(add.findViewById(R.id.rl_task_time), R.id.tv_msg_time));
        // Once a time is set, the time trigger row stops being clickable, so a second time trigger
        // cannot be added until the first is removed.
        assertFalse(add.findViewById(R.id.rl_time_trigger).isClickable());

        addGroup("门厅", device("门磁"));
        // A fresh add screen is used so the sensor half runs without the time trigger left over
        // from above.
        add = start(AddLinkageActivity.class, new Intent());
        pickDoorSensor(add, R.id.rl_state_1);
        click(add.findViewById(R.id.ibtn_delete_sensor));
        pickDoorSensor(add, R.id.rl_state_2);
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl_task_sensor).getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.ibtn_delete_sensor).getVisibility());
        assertEquals(add.getString(R.string.close_door), text(add.findViewById(R.id.rl_task_sensor), R.id.tv_state));
    }

    @Test
    public void aSensorTriggerRemovedForATimeIsSavedAsATimeTask() {
        addGroup("门厅", device("门磁"));
        linkageTab();
        AddLinkageActivity add = start(AddLinkageActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.et_name)).setText("早起");
        pickDoorSensor(add, R.id.rl_state_1);
        click(add.findViewById(R.id.ibtn_delete_sensor));
        // Removing the sensor trigger brings the time trigger back. The task saved afterwards has
        // the time type, not the linkage type.
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl_time_trigger).getVisibility());
        LinkageTimeSetActivity time = setTime(add, 7, 0, 1);
        click(time.findViewById(R.id.tv_right_msg));
        returnResult(time, add);
        pickScene(add, 0);
        click(add.findViewById(R.id.tv_right_msg));
        waitFor(add::isFinishing);
        assertEquals("cn.garlefen.eagleking.type.taskTime", task("早起").getStringExtra("Type"));
    }

    @Test
    public void weekdaysMakeTheWorkModeMask() {
        AddLinkageActivity add = start(AddLinkageActivity.class, new Intent());
        // Days 7, 6 and 2 are ticked and then Saturday is unticked, leaving Sunday 0x40 and
        // Tuesday 0x02. The date text lists Sunday first.
        LinkageTimeSetActivity time = setTime(add, 6, 0, 7, 6, 2);
        ((CheckBox) time.findViewById(R.id.cb_6)).setChecked(false);
        click(time.findViewById(R.id.tv_right_msg));
        Intent result = org.robolectric.Shadows.shadowOf(time).getResultIntent();
        assertEquals(0x40 | 0x02, ((TaskTimerAction) result.getSerializableExtra("taskTimerAction")).getWorkMode());
        assertEquals("06:00  周日 周二 ", result.getStringExtra("date"));

        // All seven days give 0x7f, which the time screen writes as "每天" instead of listing the
        // days.
        time = setTime(add, 6, 0, 1, 2, 3, 4, 5, 6, 7);
        click(time.findViewById(R.id.tv_right_msg));
        result = org.robolectric.Shadows.shadowOf(time).getResultIntent();
        assertEquals(0x7f, ((TaskTimerAction) result.getSerializableExtra("taskTimerAction")).getWorkMode());
        assertEquals("06:00  每天", result.getStringExtra("date"));

        // 联动页把网关的星期掩码读成文字
        gateway.addTimerTask("天天", timer(6, 0, 0x7f), gatewayScene("起床").getSenceId(), 1);
        RecyclerView list = linkageTab();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("每天", text(row(list, 0), R.id.tv_type_name));
        assertTrue(task("天天") != null);
    }
}
