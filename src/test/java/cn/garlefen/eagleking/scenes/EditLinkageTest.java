/*
 * Tests editing timer linkages that live both on the simulated gateway and in the cloudLinkages
 * server map from ScenesBase. Before each test, goodNightLinkage builds a "晚安" task at 22:00 with
 * workMode 0x7f that runs gateway scene "睡觉". It registers the task on the gateway, stores its
 * Gson JSON on the server and adds it to DeviceManager.linkageList, so all three agree at the
 * start. The tests then drive EditLinkageActivity or a LinkageAdapter, and check the gateway
 * through task(name) and the server through onServer(name).
 */
package cn.garlefen.eagleking.scenes;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.eltezo.zllctl.TaskDeviceDetails;
import com.eltezo.zllctl.TaskTimerAction;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.linkage.EditLinkageActivity;
import cn.garlefen.eagleking.activity.linkage.LinkageTimeSetActivity;
import cn.garlefen.eagleking.adapter.LinkageAdapter;
import cn.garlefen.eagleking.bean.UserBean;
import cn.garlefen.eagleking.manager.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 云端保存的联动：开关、编辑、删除，网关和服务器两边 */
@RunWith(RobolectricTestRunner.class)
public class EditLinkageTest extends ScenesBase {
    /**
     * The shared fixture; a test may change it, for example setIsSwitch(0), before opening the
     * editor.
     */
    private TaskDeviceDetails details;

    @Before
    public void goodNightLinkage() {
        UserBean user = new UserBean();
        user.setAccount("13800000000");
        DeviceManager.userInfo = user;
        TaskTimerAction timer = new TaskTimerAction();
        timer.setH((byte) 22);
        timer.setM((byte) 0);
        timer.setWorkMode((byte) 0x7f);
        details = new TaskDeviceDetails();
        details.setTaskName("晚安");
        details.setLinkageType("timer");
        details.setTimeOrDevice("22:00  每天");
        // The task points at the gateway scene's real id. Its server copy carries the same id, and
        // the gateway task receives the id cast to short.
        details.setSceneId(gatewayScene("睡觉").getSenceId());
        details.setSceneName("睡觉");
        details.setTaskTimerAction(timer);
        details.setIsSwitch(1);
        gateway.addTimerTask("晚安", timer, (short) details.getSceneId(), 1);
        // The server copy is the Gson JSON of the same details; onServer later reads the
        // TimeOrDevice, SceneName and IsSwitch keys from it.
        cloudLinkages.linkages.put("晚安", new Gson().toJson(details));
        DeviceManager.linkageList.add(details);
    }

    private EditLinkageActivity edit(int isSwitch) {
        // The details and the switch flag travel as separate extras, so a caller must keep them
        // consistent.
        return start(EditLinkageActivity.class, new Intent().putExtra("taskDeviceDetails", details).putExtra("isSwitch", isSwitch));
    }

    /**
     * Returns null when the server has no entry, so a deletion can be checked with assertNull.
     */
    private JsonObject onServer(String name) {
        String json = cloudLinkages.linkages.get(name);
        return json == null ? null : new Gson().fromJson(json, JsonObject.class);
    }

    @Test
    public void deletingALiveTaskRemovesItFromGatewayAndServer() {
        EditLinkageActivity edit = edit(1);
        click(edit.findViewById(R.id.btn_delete));
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertNull(task("晚安"));
        assertNull(onServer("晚安"));
    }

    @Test
    public void deletingASwitchedOffTaskOnlyAsksTheServer() {
        // The switched-off task is removed from the gateway first, so the delete must succeed with
        // only the server call.
        gateway.deleteTask("晚安");
        details.setIsSwitch(0);
        EditLinkageActivity edit = edit(0);
        click(edit.findViewById(R.id.btn_delete));
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertNull(onServer("晚安"));
    }

    @Test
    public void editingRenamesAndReplacesTheTask() {
        EditLinkageActivity edit = edit(1);
        EditText name = edit.findViewById(R.id.et_name);
        // A rename plus a new time with only cb_6 checked. The gateway must then hold "早安" with
        // workMode 0x20, and the server text must read "00:00周六 " with its trailing space. "晚安"
        // must be gone from both.
        name.setText("早安");
        click(edit.findViewById(R.id.rl_task_time));
        LinkageTimeSetActivity time = open(edit, LinkageTimeSetActivity.class);
        ((CheckBox) time.findViewById(R.id.cb_6)).setChecked(true);
        click(time.findViewById(R.id.tv_right_msg));
        returnResult(time, edit);

        click(edit.findViewById(R.id.tv_right_msg));
        waitFor(edit::isFinishing);
        assertNull(task("晚安"));
        TaskTimerAction saved = (TaskTimerAction) task("早安").getSerializableExtra("taskTimerAction");
        assertEquals(0x20, saved.getWorkMode());
        assertNull(onServer("晚安"));
        assertEquals("00:00周六 ", onServer("早安").get("TimeOrDevice").getAsString());
        assertEquals("睡觉", onServer("早安").get("SceneName").getAsString());
    }

    @Test
    public void renamingALiveTaskKeepsItsTrigger() {
        // A rename alone must keep the 0x7f work mode and the original "22:00  每天" text.
        EditLinkageActivity edit = edit(1);
        ((EditText) edit.findViewById(R.id.et_name)).setText("早安");
        click(edit.findViewById(R.id.tv_right_msg));
        waitFor(edit::isFinishing);
        assertNull(task("晚安"));
        assertEquals(0x7f, ((TaskTimerAction) task("早安").getSerializableExtra("taskTimerAction")).getWorkMode());
        assertNull(onServer("晚安"));
        assertEquals("22:00  每天", onServer("早安").get("TimeOrDevice").getAsString());
    }

    @Test
    public void takenNameHidesSave() {
        // Another linkage named "早安" makes that name taken: typing it sets name_exit and hides
        // save. Typing the task's own name "晚安" shows save again, so the current name does not
        // count as taken.
        TaskDeviceDetails other = new TaskDeviceDetails();
        other.setTaskName("早安");
        DeviceManager.linkageList.add(other);
        EditLinkageActivity edit = edit(1);
        ((EditText) edit.findViewById(R.id.et_name)).setText("早安");
        assertEquals(edit.getString(R.string.name_exit), String.valueOf(((EditText) edit.findViewById(R.id.et_name)).getError()));
        assertFalse(edit.findViewById(R.id.tv_right_msg).isShown());
        ((EditText) edit.findViewById(R.id.et_name)).setText("晚安");
        assertTrue(edit.findViewById(R.id.tv_right_msg).isShown());
    }

    @Test
    public void listSwitchTurnsTheTaskOffAndOnAgain() {
        // The adapter is tested alone inside a plain Activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        List<TaskDeviceDetails> rows = new ArrayList<>(Collections.singletonList(details));
        LinkageAdapter adapter = new LinkageAdapter(host, R.layout.rv_linkage_item, rows);
        final Object[] edited = new Object[2];
        adapter.setOnEditClickListener((d, isSwitch) -> {
            edited[0] = d;
            edited[1] = isSwitch;
        });
        list.setAdapter(adapter);
        host.setContentView(list);

        // The first switch click must set the server's IsSwitch to 0 and remove the gateway task;
        // the second restores both. The edit button then hands the same details object and flag 1
        // to the listener.
        click(row(list, 0).findViewById(R.id.my_switch));
        waitFor(() -> onServer("晚安").get("IsSwitch").getAsInt() == 0);
        assertNull(task("晚安"));

        click(row(list, 0).findViewById(R.id.my_switch));
        waitFor(() -> onServer("晚安").get("IsSwitch").getAsInt() == 1);
        assertNotNull(task("晚安"));

        click(row(list, 0).findViewById(R.id.ibtn_edit_linkage));
        assertEquals(details, edited[0]);
        assertEquals(1, edited[1]);
    }
}
