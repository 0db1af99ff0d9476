/*
 * Edits one existing linkage task: its name, its trigger (a timer or a sensor) and its scene, then
 * saves or deletes it. The task arrives as the extra taskDeviceDetails, and that object is changed
 * in place by onActivityResult and saveLinkage before it goes to the server. Child screens return
 * picks under request codes 1, 2 and 3. The save button shows only while triggerValid, modeValid
 * and nameValid all hold. Save and delete run as callback chains; when isSwitch is 1, the gateway
 * task is removed first.
 */
package cn.garlefen.eagleking.activity.linkage;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.device.AirCommandManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.util.ToastUtil;

import com.eltezo.zllctl.SenceInfo;
import com.eltezo.zllctl.TaskDeviceAction;
import com.eltezo.zllctl.TaskDeviceDetails;
import com.eltezo.zllctl.TaskTimerAction;

/**
 * 编辑联动
 */
public class EditLinkageActivity extends BaseActivity implements TextWatcher {

    /**
     * Gateway-side task calls whose callbacks report an Integer; a negative value stops the chain
     * with no message.
     */
    private AirCommandManager linkageManager;
    /**
     * The task being edited. Trigger, scene and name changes are written into this object, which
     * is then sent whole to updateLinkage.
     */
    private TaskDeviceDetails taskDetails;
    /**
     * Read from the isSwitch extra. Only 1 selects the gateway delete-then-add path; any other
     * value, including the default 0 when the extra is absent, skips the gateway.
     */
    private int switchType;
    /**
     * After a pick, only one of these two is non-null. saveLinkage checks deviceAction first, so
     * clearing deviceAction is what makes a timer pick win.
     */
    private TaskTimerAction timerAction;
    private TaskDeviceAction deviceAction;

    //触发器、情景模式和名称都有效时，才显示保存按钮
    private boolean triggerValid = true;
    private boolean modeValid = true;
    /**
     * Starts false and only becomes true through onTextChanged or the unchanged-name check in
     * onActivityResult.
     */
    private boolean nameValid = false;


    @Bind(R.id.rl_back)
    RelativeLayout rl_back;

    @Bind(R.id.rl_time_trigger)
    RelativeLayout rl_time_trigger;
    @Bind(R.id.rl_sensor_trigger)
    RelativeLayout rl_sensor_trigger;
    @Bind(R.id.rl_scene_linkage_mode)
    RelativeLayout rl_scene_linkage_mode;
    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.tv_right_msg)
    TextView tv_save;
    @Bind(R.id.tv_msg_time)
    TextView tv_msg_time;
    @Bind(R.id.tv_msg_sensor)
    TextView tv_msg_sensor;
    @Bind(R.id.tv_scene_name)
    TextView tv_scene_name;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.rl_task_time)
    RelativeLayout rl_task_time;
    @Bind(R.id.rl_task_sensor)
    RelativeLayout rl_task_sensor;
    @Bind(R.id.rl_task_scene)
    RelativeLayout rl_task_scene;
    @Bind(R.id.rl_choose_trigger)
    RelativeLayout rl_choose_trigger;
    @Bind(R.id.rl_choose_mode)
    RelativeLayout rl_choose_mode;
    @Bind(R.id.tv_choose_trigger)
    TextView tv_choose_trigger;
    @Bind(R.id.tv_choose_mode)
    TextView tv_choose_mode;
    @Bind(R.id.fl_delete_text)
    FrameLayout fl_delete_text;
    private Handler handler = new Handler();
    /**
     * Server key of the record: kept from before any rename, because saveLinkage overwrites the
     * name inside taskDetails.
     */
    private String originalName = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_linkage;
    }


    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.edit_linkage));
        tv_save.setText(getString(R.string.save));
        linkageManager = AirCommandManager.getInstance();
        taskDetails = (TaskDeviceDetails) getIntent().getSerializableExtra("taskDeviceDetails");
        originalName = taskDetails.getTaskName();
        switchType = getIntent().getIntExtra("isSwitch", 0);
        // The text is set before the listener is attached, so filling in the current name does not
        // run the duplicate check or change nameValid.
        et_name.setText(taskDetails.getTaskName());
        et_name.addTextChangedListener(this);
        // Any linkage type other than exactly "timer" is shown as a sensor trigger.
        if ("timer".equals(taskDetails.getLinkageType())) {
            rl_task_time.setVisibility(View.VISIBLE);
            tv_msg_time.setText(taskDetails.getTimeOrDevice());
        } else {
            rl_task_sensor.setVisibility(View.VISIBLE);
            tv_msg_sensor.setText(taskDetails.getTimeOrDevice());
            tv_state.setText(taskDetails.getDeviceStatus());
        }
        // A switched-on task is taken off the gateway before the save, so a save without a newly
        // chosen trigger adds it again with the trigger it had.
        if (switchType == 1) {
            timerAction = taskDetails.getTaskTimerAction();
            // For a sensor task, both actions may be non-null; deviceAction still takes precedence
            // in saveLinkage.
            deviceAction = "timer".equals(taskDetails.getLinkageType()) ? null : taskDetails.getTaskDeviceAction();
        }
        tv_scene_name.setText(taskDetails.getSceneName());

    }

    @OnClick({R.id.btn_delete,
            R.id.rl_back,
            R.id.tv_right_msg,
            R.id.rl_time_trigger,
            R.id.rl_sensor_trigger,
            R.id.fl_delete_text,
            R.id.rl_task_time,
            R.id.rl_task_sensor,
            R.id.rl_scene_linkage_mode,
            R.id.rl_task_scene,
            R.id.fl_delete_trigger,
            R.id.fl_delete_mode

    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_delete_text:
                et_name.setText("");
                break;
            // Removes the current trigger and shows both pickers. triggerValid goes false and save
            // is hidden until onActivityResult gets a new pick.
            case R.id.fl_delete_trigger:
                if (rl_task_time != null) {
                    rl_task_time.setVisibility(View.GONE);
                }
                if (rl_task_sensor != null) {
                    rl_task_sensor.setVisibility(View.GONE);
                }
                rl_choose_trigger.setVisibility(View.GONE);
                tv_choose_trigger.setVisibility(View.VISIBLE);
                rl_time_trigger.setVisibility(View.VISIBLE);
                rl_sensor_trigger.setVisibility(View.VISIBLE);
                triggerValid = false;
                tv_save.setVisibility(View.GONE);
                break;
            case R.id.rl_time_trigger:
            case R.id.rl_task_time:
                // Request code 1 must match the timer case in onActivityResult; code 2 below is
                // the sensor case and code 3 the scene case.
                startActivityForResult(new Intent(EditLinkageActivity.this, LinkageTimeSetActivity.class), 1);
                break;
            case R.id.rl_sensor_trigger:
            case R.id.rl_task_sensor:
                startActivityForResult(new Intent(EditLinkageActivity.this, LinkageSensorActivity.class), 2);
                break;
            case R.id.fl_delete_mode:
                if (rl_task_scene != null) {
                    rl_task_scene.setVisibility(View.GONE);
                }
                rl_choose_mode.setVisibility(View.GONE);
                tv_choose_mode.setVisibility(View.VISIBLE);
                rl_scene_linkage_mode.setVisibility(View.VISIBLE);
                modeValid = false;
                tv_save.setVisibility(View.GONE);
                break;
            case R.id.rl_scene_linkage_mode:
            case R.id.rl_task_scene:
                startActivityForResult(new Intent(EditLinkageActivity.this, LinkageSceneChooseActivity.class), 3);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_delete:
                deleteLinkage();
                break;
            case R.id.tv_right_msg:
                // Order matters: deleteTask gets the name still stored in taskDetails, and only
                // after that does saveLinkage overwrite it with the edited text. A negative result
                // leaves the screen open with nothing saved.
                if (switchType == 1) {
                    //保存前先删除原任务
                    linkageManager.deleteTask(taskDetails.getTaskName(), new HttpCallback2<Integer>() {
                        @Override
                        public void onSuccess(Integer integer) {
                            if (integer >= 0) {
                                saveLinkage();
                            }
                        }
                    });

                } else {
                    saveLinkage();
                }
                break;
        }


    }


    /**
     * A negative gateway result ends the chain silently, so the server record stays in place.
     */
    private void deleteLinkage() {
        // The same rule as the save path: a task that is switched off is no longer on the
        // gateway, so only the server record is removed; a task that is on is first removed
        // through linkageManager and the server is asked only if that result is not negative.
        if (switchType != 1) {
            deleteFromServer();
        } else {
            linkageManager.deleteTask(taskDetails.getTaskName(), new HttpCallback2<Integer>() {

                @Override
                public void onSuccess(Integer integer) {
                    if (integer >= 0) {
                        deleteFromServer();
                    }
                }
            });
        }
    }

    /**
     * Deletes by the account held in DeviceManager.userInfo and the task's current name. On
     * success the result is RESULT_OK and the screen closes; on failure only a toast is shown and
     * the screen stays open.
     */
    private void deleteFromServer() {
        HttpClient.getInstance(this).deleteLinkage(DeviceManager.userInfo.getAccount(),
                taskDetails.getTaskName(), new HttpCallback2<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        ToastUtil.show(getApplicationContext()
                                , getString(R.string.delete_success));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String result) {
                        ToastUtil.show(getApplicationContext()
                                , getString(R.string.delete_error));
                    }
                });
    }

    private void saveLinkage() {
        // The trimmed text becomes the new name before any gateway call, so both the gateway task
        // and the server update carry it.
        String taskName = et_name.getText().toString().trim();
        taskDetails.setTaskName(taskName);
        // A sensor action takes precedence over a timer action when both are set; a switched-off
        // task with no trigger chosen in this screen sends nothing and the screen stays open.
        if (deviceAction != null) {
            linkageManager.addDeviceTask(taskName,
                    deviceAction,
                    (short) taskDetails.getSceneId(),
                    (byte) 0,
                    1,
                    new HttpCallback2<Integer>() {
                        @Override
                        public void onSuccess(Integer error) {
                            if (error >= 0) {
                                // The server is updated only after the gateway accepted the task.
                                updateOnServer();
                            }

                        }
                    });
        } else if (timerAction != null) {
            linkageManager.addTimerTask(taskName,
                    timerAction,
                    (short) taskDetails.getSceneId(),
                    1,
                    new HttpCallback2<Integer>() {

                        @Override
                        public void onSuccess(Integer error) {
                            if (error >= 0) {
                                updateOnServer();
                            }
                        }
                    });
        }
    }

    private void updateOnServer() {
        // originalName selects the record to change, and taskDetails supplies its new content,
        // including a new name. The empty onFailure leaves the screen open with no message, while
        // the gateway task is already added.
        HttpClient.getInstance(getApplicationContext()).updateLinkage(originalName,taskDetails,
                new HttpCallback2<Boolean>() {

                    @Override
                    public void onSuccess(Boolean b) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));
                        setResult(RESULT_OK);
                        finish();

                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case acts only on RESULT_OK and expects data to be non-null with the extras named
        // below. Cancelling a picker changes nothing except the save-button check after the
        // switch.
        switch (requestCode) {
            case 1:
                //选择了时间
                if (resultCode == RESULT_OK) {
                    tv_choose_trigger.setVisibility(View.GONE);
                    rl_choose_trigger.setVisibility(View.VISIBLE);
                    triggerValid = true;
                    rl_sensor_trigger.setVisibility(View.GONE);
                    rl_time_trigger.setVisibility(View.GONE);
                    rl_task_sensor.setVisibility(View.GONE);
                    rl_task_time.setVisibility(View.VISIBLE);
                    String date = data.getStringExtra("date");
                    timerAction = (TaskTimerAction) data.getSerializableExtra("taskTimerAction");
                    // Drops any sensor action so that saveLinkage's precedence picks the new timer
                    // action.
                    deviceAction = null;
                    tv_msg_time.setText(date);
                    taskDetails.setTimeOrDevice(date);
                    taskDetails.setTaskTimerAction(timerAction);
                    taskDetails.setLinkageType("timer");
                }
                break;
            case 2:
                //选择了传感器
                if (resultCode == RESULT_OK) {
                    tv_choose_trigger.setVisibility(View.GONE);
                    rl_choose_trigger.setVisibility(View.VISIBLE);
                    rl_sensor_trigger.setVisibility(View.GONE);
                    rl_time_trigger.setVisibility(View.GONE);
                    rl_task_time.setVisibility(View.GONE);
                    rl_task_sensor.setVisibility(View.VISIBLE);
                    triggerValid = true;
                    // timerAction is not cleared here; the sensor action wins anyway because
                    // saveLinkage checks deviceAction first.
                    deviceAction = (TaskDeviceAction) data.getSerializableExtra("taskDeviceAction");
                    String state = data.getStringExtra("state");
                    String name = data.getStringExtra("name");
                    tv_msg_sensor.setText(name);
                    tv_state.setText(state);
                    taskDetails.setTaskDeviceAction(deviceAction);
                    taskDetails.setTimeOrDevice(name);
                    taskDetails.setDeviceStatus(state);
                    taskDetails.setLinkageType("sensor");

                }
                break;
            case 3:
                //选择了情景模式
                if (resultCode == RESULT_OK) {
                    rl_choose_mode.setVisibility(View.VISIBLE);
                    rl_scene_linkage_mode.setVisibility(View.GONE);
                    tv_choose_mode.setVisibility(View.GONE);
                    modeValid = true;
                    rl_task_scene.setVisibility(View.VISIBLE);
                    SenceInfo info = (SenceInfo) data.getSerializableExtra("senceInfo");
                    taskDetails.setSceneName(info.getSenceName());
                    taskDetails.setSceneId(info.getSenceId());
                    // The + "" turns a null scene name into the text "null" instead of failing on
                    // setText.
                    tv_scene_name.setText(info.getSenceName() + "");
                }
                break;

        }
        // Sets nameValid only when the edited text still equals the stored name, so returning from
        // a picker with an untouched name can show save. Nothing here sets it false, so a name
        // rejected in onTextChanged stays invalid.
        if(taskDetails.getTaskName().equals(et_name.getText().toString().trim())){
            nameValid = true;
        }
        if (triggerValid && modeValid && nameValid) {
            tv_save.setVisibility(View.VISIBLE);
        } else {
            tv_save.setVisibility(View.GONE);
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A blank or all-space name is invalid. Otherwise the name counts as valid until a clash
        // is found in DeviceManager.linkageList.
        if (!TextUtils.isEmpty(s.toString().trim())) {
            nameValid = true;
            fl_delete_text.setVisibility(View.VISIBLE);
            for (int i = 0; i < DeviceManager.linkageList.size(); i++) {
                // A match is ignored when the text equals this task's own current name. For
                // example, if the list holds "Night" and "Morning" and this task is "Morning",
                // typing "Night" shows the error, and typing "Morning" passes.
                if (DeviceManager.linkageList.get(i).getTaskName().equals(s.toString().trim())
                        &&!taskDetails.getTaskName().equals(s.toString())) {
                    fl_delete_text.setVisibility(View.GONE);
                    et_name.setError(getString(R.string.name_exit));
                    nameValid = false;
                    break;
                }
            }
        } else {
            nameValid = false;
        }
        // The same three-flag rule as at the end of onActivityResult; it runs on every keystroke.
        if (triggerValid && modeValid && nameValid) {
            tv_save.setVisibility(View.VISIBLE);
        } else {
            tv_save.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
