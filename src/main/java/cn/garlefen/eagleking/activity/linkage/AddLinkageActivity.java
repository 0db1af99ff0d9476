/*
 * Builds one linkage from a trigger, a scene task and a name, then saves it to the gateway. Each
 * picker row starts a chooser for a result with request code 1 (time), 2 (sensor) or 3 (scene).
 * onActivityResult stores the returned action or scene and swaps which rows are visible, and the
 * delete buttons undo this. The flags hasTrigger, hasTask and nameValid decide whether save is
 * shown; they are rechecked after each result and each name edit. Saving runs the gateway call on
 * a worker thread and posts the outcome back through handler.
 */
package cn.garlefen.eagleking.activity.linkage;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.MyApp;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.util.ToastUtil;

import com.eltezo.zllctl.SenceInfo;
import com.eltezo.zllctl.TaskDeviceAction;
import com.eltezo.zllctl.TaskTimerAction;

public class AddLinkageActivity extends BaseActivity implements TextWatcher {

	@Bind(R.id.rl_back)
	RelativeLayout rl_back;

	@Bind(R.id.tv_title)
	TextView tv_title;

	@Bind(R.id.tv_right_msg)
	TextView tv_save;

	@Bind(R.id.et_name)
	EditText et_name;
	@Bind(R.id.rl_time_trigger)
	RelativeLayout rl_time_trigger;
	@Bind(R.id.rl_sensor_trigger)
	RelativeLayout rl_sensor_trigger;
	@Bind(R.id.rl_scene_linkage_mode)
	RelativeLayout rl_scene_linkage_mode;
	@Bind(R.id.rl_device_linkage_mode)
	RelativeLayout rl_device_linkage_mode;
	@Bind(R.id.tv_msg_time)
	TextView tv_msg_time;
	@Bind(R.id.tv_msg_sensor)
	TextView tv_msg_sensor;

	@Bind(R.id.ibtn_delete_time)
	ImageButton ibtn_delete_time;

	@Bind(R.id.ibtn_delete_sensor)
	ImageButton ibtn_delete_sensor;
	@Bind(R.id.ibtn_delete_scene)
	ImageButton ibtn_delete_scene;
	@Bind(R.id.ibtn_delete_device)
	ImageButton ibtn_delete_device;
	@Bind(R.id.tv_scene_name)
	TextView tv_scene_name;
	@Bind(R.id.iv_type_time)
	ImageView iv_type_time;
	@Bind(R.id.iv_type_sensor)
	ImageView iv_type_sensor;
	@Bind(R.id.tv_state)
	TextView tv_state;

	@Bind(R.id.rl_task_time)
	RelativeLayout rl_task_time;
	@Bind(R.id.rl_task_sensor)
	RelativeLayout rl_task_sensor;
	@Bind(R.id.rl_task_scene)
	RelativeLayout rl_task_scene;
	@Bind(R.id.rl_task_device)
	RelativeLayout rl_task_device;
	/**
	 * Save is shown only while all three flags are true: a trigger is set, a scene task is set,
	 * and the trimmed name is non-empty and not already used.
	 */
	private boolean hasTrigger = false;
	private boolean hasTask = false;
	private boolean nameValid = false;
	private String timeText = "";
	/**
	 * A time result clears deviceAction but a sensor result leaves timerAction alone; addLinkage
	 * checks deviceAction first, so whichever trigger was picked last is the one saved.
	 */
	private TaskDeviceAction deviceAction;
	private TaskTimerAction timerAction;
	/**
	 * This handler is created with the activity on the main thread, so runnables the save worker
	 * posts to it run where views and finish may be used.
	 */
	private Handler handler = new Handler();
	private SenceInfo sceneInfo;

	@Override
	public int getLayoutId() {
		return R.layout.activity_add_linkage;
	}

	@Override
	protected void initData() {
		rl_back.setVisibility(View.VISIBLE);
		tv_title.setText(getString(R.string.add_linkage));
		et_name.addTextChangedListener(this);
		tv_save.setText(getString(R.string.save));
	}

	@OnClick({ R.id.rl_time_trigger, R.id.rl_sensor_trigger, R.id.ibtn_delete_time, R.id.ibtn_delete_sensor,
			R.id.ibtn_delete_scene, R.id.ibtn_delete_device, R.id.rl_back, R.id.tv_right_msg, R.id.rl_scene_linkage_mode })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_sensor_trigger:// 触发器-传感器
			startActivityForResult(new Intent(this, LinkageSensorActivity.class), 2);
			break;
		case R.id.rl_time_trigger:// 触发器-时间
			startActivityForResult(new Intent(this, LinkageTimeSetActivity.class), 1);
			break;
		// Removing the time trigger hides its summary and delete button and makes the time row
		// pickable again. It also re-shows the sensor row that the time result hid, and hides save
		// because a trigger is now missing. The sensor branch below mirrors this.
		case R.id.ibtn_delete_time:
			rl_task_time.setVisibility(View.GONE);
			hasTrigger = false;
			if (tv_save.getVisibility() == View.VISIBLE) {
				tv_save.setVisibility(View.GONE);
			}
			ibtn_delete_time.setVisibility(View.GONE);
			rl_time_trigger.setClickable(true);
			rl_sensor_trigger.setVisibility(View.VISIBLE);
			break;
		case R.id.ibtn_delete_sensor:
			rl_task_sensor.setVisibility(View.GONE);
			hasTrigger = false;
			if (tv_save.getVisibility() == View.VISIBLE) {
				tv_save.setVisibility(View.GONE);
			}
			ibtn_delete_sensor.setVisibility(View.GONE);
			rl_sensor_trigger.setClickable(true);
			rl_time_trigger.setVisibility(View.VISIBLE);
			break;
		// Removing the scene clears hasTask, hides save and lets the scene row be picked again.
		case R.id.ibtn_delete_scene:
			rl_task_scene.setVisibility(View.GONE);
			hasTask = false;
			if (tv_save.getVisibility() == View.VISIBLE) {
				tv_save.setVisibility(View.GONE);
			}
			ibtn_delete_scene.setVisibility(View.GONE);
			rl_scene_linkage_mode.setClickable(true);
			break;
		case R.id.rl_scene_linkage_mode:// 任务-场景
			startActivityForResult(new Intent(this, LinkageSceneChooseActivity.class), 3);
			break;
		case R.id.tv_right_msg:
			addLinkage();
			break;
		}
	}

	private void addLinkage() {
		// The name is read and trimmed here on the main thread, before the worker starts, so the
		// worker never touches the EditText.
		final String name = et_name.getText().toString().trim();
		new Thread(new Runnable() {
			private int result;

			@Override
			public void run() {
				// Both gateway calls pass the id of the chosen scene. deviceAction wins when both
				// actions are set.
				if (deviceAction != null) {
					result = DeviceManager.gatewayApi.addDeviceTask(name, deviceAction, sceneInfo.getSenceId(),
							(byte) 0, 1);
				} else if (timerAction != null) {
					result = DeviceManager.gatewayApi.addTimerTask(name, timerAction, sceneInfo.getSenceId(), 1);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A negative result leaves the screen open and shows nothing. Zero or more
						// sends message 0 to the application's handler, shows a toast and closes
						// the screen.
						if (result >= 0) {
							((MyApp) getApplication()).getHandler().sendEmptyMessage(0);
							ToastUtil.show(getApplicationContext(), getString(R.string.add_success));
							finish();
						}
					}
				});
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch acts only on RESULT_OK, so a cancelled chooser leaves the state unchanged;
		// the save check below still runs for every request code.
		switch (requestCode) {
		case 1:// 时间触发器
			if (resultCode == RESULT_OK) {
				hasTrigger = true;
				rl_sensor_trigger.setVisibility(View.GONE);
				rl_task_sensor.setVisibility(View.GONE);
				timeText = data.getStringExtra("date");
				timerAction = (TaskTimerAction) data.getSerializableExtra("taskTimerAction");
				deviceAction = null;
				tv_msg_time.setText(timeText);
				rl_task_time.setVisibility(View.VISIBLE);
				ibtn_delete_time.setVisibility(View.VISIBLE);
				rl_time_trigger.setClickable(false);
			}
			break;
		case 2:// 传感器触发器
			if (resultCode == RESULT_OK) {
				rl_time_trigger.setVisibility(View.GONE);
				rl_task_time.setVisibility(View.GONE);
				hasTrigger = true;
				deviceAction = (TaskDeviceAction) data.getSerializableExtra("taskDeviceAction");
				String state = data.getStringExtra("state");
				String name = data.getStringExtra("name");
				tv_msg_sensor.setText(name);
				tv_state.setText(state);
				rl_task_sensor.setVisibility(View.VISIBLE);
				ibtn_delete_sensor.setVisibility(View.VISIBLE);
				rl_sensor_trigger.setClickable(false);
			}
			break;
		case 3:// 任务-场景
			if (resultCode == RESULT_OK) {
				rl_device_linkage_mode.setVisibility(View.GONE);
				rl_task_device.setVisibility(View.GONE);
				hasTask = true;
				rl_task_scene.setVisibility(View.VISIBLE);
				ibtn_delete_scene.setVisibility(View.VISIBLE);
				rl_scene_linkage_mode.setClickable(false);
				sceneInfo = (SenceInfo) data.getSerializableExtra("senceInfo");
				tv_scene_name.setText(sceneInfo.getSenceName() + "");
			}
			break;
		// Code 4 stores a scene the same way as code 3 but hides the scene picker row instead of
		// the device row. rl_task_scene is hidden and then shown, so it ends up visible.
		case 4:
			if (resultCode == RESULT_OK) {
				rl_scene_linkage_mode.setVisibility(View.GONE);
				rl_task_scene.setVisibility(View.GONE);
				hasTask = true;
				rl_task_scene.setVisibility(View.VISIBLE);
				ibtn_delete_scene.setVisibility(View.VISIBLE);
				rl_scene_linkage_mode.setClickable(false);
				sceneInfo = (SenceInfo) data.getSerializableExtra("senceInfo");
				tv_scene_name.setText(sceneInfo.getSenceName() + "");
			}
			break;
		}
		// This is the same gate as in onTextChanged, so save appears once the last missing piece
		// arrives. For example, choosing a trigger and a scene while the name is still empty keeps
		// save hidden until a name is typed.
		if (hasTrigger && hasTask && nameValid) {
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
		// The text is trimmed before checking, so "  " counts as empty. A name equal to any task
		// name in DeviceManager.taskInfos sets an error on the field and clears nameValid, and the
		// loop stops at the first match.
		if (!TextUtils.isEmpty(s.toString().trim())) {
			nameValid = true;
			for (int i = 0; i < DeviceManager.taskInfos.size(); i++) {
				if (DeviceManager.taskInfos.get(i).getTaskName().equals(s.toString().trim())) {
					et_name.setError(getString(R.string.input_device_name));
					nameValid = false;
					break;
				}
			}
		} else {
			nameValid = false;
		}
		if (hasTrigger && hasTask && nameValid) {
			tv_save.setVisibility(View.VISIBLE);
		} else {
			tv_save.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
