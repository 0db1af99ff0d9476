/*
 * Shows the linkage tasks reported by the gateway and keeps each row's text current as broadcasts
 * arrive. initViews registers TaskReceiver for two actions, requests the task list, binds taskList
 * to the adapter and hands a Handler to the application object; any message to that handler
 * empties taskList and DeviceManager.taskInfos and requests the tasks again. "com.feibi.callback"
 * broadcasts of the newTask_2 type add unseen tasks and request each task's details by name.
 * "newTask_1" broadcasts carry sensor, timer and scene data, which is written onto the task with
 * the matching name before the list is redrawn. taskList is the adapter's backing list, so it is
 * changed in place and then notifyDataSetChanged is called.
 */
package cn.garlefen.eagleking.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.MyApp;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.linkage.AddLinkageActivity;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.util.DeviceUtils;
import cn.garlefen.eagleking.util.ReceiverUtils;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.SenceInfo;
import com.eltezo.zllctl.TaskDeviceAction;
import com.eltezo.zllctl.TaskInfo;
import com.eltezo.zllctl.TaskTimerAction;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

/**
 * 联动设置
 */

public class LinkageFragment extends BaseFragment {
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.ibtn_right)
	ImageButton ibtn_right;
	@Bind(R.id.rv_content)
	RecyclerView rv_content;
	@Bind(R.id.iv_msg)
	ImageView iv_msg;
	private CommonAdapter<TaskInfo> adapter;
	private TaskReceiver receiver;
	private List<TaskInfo> taskList;
	/**
	 * Every message triggers the same full reload, whatever its contents. Clearing taskList first
	 * matters because isTaskExisting checks it, so the tasks re-sent after getTasks are added
	 * again instead of being skipped as duplicates.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			taskList.clear();
			adapter.notifyDataSetChanged();
			DeviceManager.taskInfos.clear();
			DeviceManager.gatewayApi.getTasks();
		}
	};
	/**
	 * One bit per weekday, Monday at 0x01 up to Sunday at 0x40, in the order updateTimerShowTime
	 * appends day labels.
	 */
	private byte[] dayMasks = {0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40};

	@Override
	public int onAddClick() {
		return R.layout.fragment_linkage;
	}

	@Override
	public void initViews() {
		tv_title.setText(getString(R.string.linkage));
		ibtn_right.setVisibility(View.VISIBLE);
		ibtn_right.setImageResource(R.drawable.button_add);
		taskList = new ArrayList<>();
		receiver = new TaskReceiver();
		IntentFilter filter = new IntentFilter();
		// The first action delivers new tasks from the gateway callback; the second delivers
		// per-task detail data keyed by taskName.
		filter.addAction("com.feibi.callback");
		filter.addAction("cn.garlefen.eagleking.newTask_1");
		ReceiverUtils.registerInApp(activity, receiver, filter);
		DeviceManager.gatewayApi.getTasks();
		adapter = new CommonAdapter<TaskInfo>(activity, R.layout.rv_linkage_item, taskList) {
			@Override
			protected void convert(ViewHolder holder, TaskInfo bean, int position) {
				// Concatenating with "" turns a null name into the text "null" instead of passing
				// null on.
				holder.setText3(R.id.tv_name, "" + bean.getTaskName()).setText3(R.id.tv_scene_name, "" + bean.getSceneName());
				// Type 3 rows get the sensor-trigger title; type 1 rows get the timer title plus
				// the showTime text built in updateTimerShowTime.
				if (bean.getTaskType() == 3) {
					holder.setText3(R.id.tv_linkage_title, getString(R.string.sensor_tragger));
				} else if (bean.getTaskType() == 1) {
					holder.setText3(R.id.tv_linkage_title, getString(R.string.time_tragger)).setText3(R.id.tv_type_name, bean.getShowTime());
				}

			}
		};
		rv_content.setAdapter(adapter);
		MyApp app = (MyApp) activity.getApplication();
		// Publishes the handler through the application object, so code that obtains it can force
		// the task list to reload.
		app.setHandler(handler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initViews; the receiver stays active for the fragment's
		// whole life, not just while visible.
		activity.unregisterReceiver(receiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The placeholder image is re-evaluated here on each resume and in the receiver when a
		// task is added.
		if (taskList.size() == 0) {
			iv_msg.setVisibility(View.VISIBLE);
		} else {
			iv_msg.setVisibility(View.GONE);
		}
	}

	@OnClick({R.id.ibtn_right})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ibtn_right:
				openActivity(AddLinkageActivity.class);
				break;
		}
	}

	/**
	 * Linear scan by task id that stops at the first match; it keeps repeated newTask_2 broadcasts
	 * for the same task from adding a second row.
	 */
	private boolean isTaskExisting(Short taskId) {
		boolean isExisting = false;
		int size = taskList.size();
		for (int i = 0; i < size; i++) {
			if (taskId == taskList.get(i).getTaskId()) {
				isExisting = true;
				break;
			}
		}
		return isExisting;
	}

	/**
	 * 更新taskList中名为taskName的任务的showTime
	 */
	public void updateShowTime(String taskName, String time) {
		// Matches by name, so only the first task with that name is updated and an unknown name is
		// silently ignored; taskName must not be null because equals is called on it. The change
		// becomes visible only after a later notifyDataSetChanged.
		for (int i = 0; i < taskList.size(); i++) {
			if (taskName.equals(taskList.get(i).getTaskName())) {
				taskList.get(i).setShowTime(time);
				break;
			}
		}
	}

	/**
	 * 更新taskList中名为taskName的任务的sceneName
	 */
	public void updateSceneName(String taskName, String sceneName) {
		for (int i = 0; i < taskList.size(); i++) {
			if (taskName.equals(taskList.get(i).getTaskName())) {
				taskList.get(i).setSceneName(sceneName);
				break;
			}
		}
	}

	/**
	 * 更新taskList中名为taskName的任务的sensorName和sensorState
	 */
	public void updateSensorState(String taskName, String snesorName, String snesorZoneState) {
		for (int i = 0; i < taskList.size(); i++) {
			if (taskName.equals(taskList.get(i).getTaskName())) {
				taskList.get(i).setSensorName(snesorName);
				taskList.get(i).setSensorState(snesorZoneState);
				break;
			}
		}
	}

	/**
	 * Builds "HH:MM" with zero padding, then appends a label for each weekday bit set in the
	 * work-mode byte. Example: hour 7, minute 5, mode 0x05 gives "07:05  周一  周三". Mode 0x7F sets
	 * all seven bits and gives "每天"; mode 0 gives just "07:05".
	 */
	private void updateTimerShowTime(Intent data, String taskName) {
		TaskTimerAction taskTimerAction = (TaskTimerAction) data.getSerializableExtra("taskTimerAction");
		String hour = String.valueOf(taskTimerAction.getH());
		String minute = String.valueOf(taskTimerAction.getM());
		String time;
		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		if (minute.length() == 1) {
			minute = "0" + minute;
		}
		time = hour + ":" + minute;
		byte workRepeat = taskTimerAction.getWorkMode();

		// Each day is tested by masking one bit and comparing with that same bit, so other bits in
		// workRepeat do not affect the result.
		byte mon = (byte) (dayMasks[0] & workRepeat);
		int weekDay = 0;
		if (mon == 0x01) {
			time = time + "  周一";
			weekDay++;
		}

		byte tue = (byte) (dayMasks[1] & workRepeat);
		if (tue == 0x02) {
			time = time + "  周二";
			weekDay++;
		}

		byte wed = (byte) (dayMasks[2] & workRepeat);
		if (wed == 0x04) {
			time = time + "  周三";
			weekDay++;
		}

		byte thu = (byte) (dayMasks[3] & workRepeat);
		if (thu == 0x08) {
			time = time + "  周四";
			weekDay++;
		}

		byte fri = (byte) (dayMasks[4] & workRepeat);
		if (fri == 0x10) {
			time = time + "  周五";
			weekDay++;
		}

		byte sat = (byte) (dayMasks[5] & workRepeat);
		if (sat == 0x20) {
			time = time + "  周六";
			weekDay++;
		}
		byte sun = (byte) (workRepeat & dayMasks[6]);
		if (sun == 0x40) {
			time = time + "  周日";
			weekDay++;
		}
		String alarmRepeatText = "";
		// Only when all seven days are set is the time replaced by the every-day text; in that
		// case the hour and minute are not shown.
		if (weekDay != 7) {
			alarmRepeatText = time;
		} else {
			alarmRepeatText = "每天";
		}
		updateShowTime(taskName, alarmRepeatText);
	}

	/**
	 * Runs on the main thread, so it can change taskList and the adapter directly.
	 */
	private class TaskReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if ("com.feibi.callback".equals(action)) {
				String type = intent.getStringExtra("Type");
				// A String switch throws NullPointerException on null, so every broadcast to this
				// action must carry a "Type" extra.
				switch (type) {
					case "cn.garlefen.eagleking.newTask_2":
						TaskInfo taskInfo = (TaskInfo) intent.getSerializableExtra("taskInfo");
						Logger.log(taskInfo + "---------" + taskInfo.getTaskName());
						// Details are requested before the duplicate check, so a repeated task
						// still gets its details fetched again; the newTask_1 branch applies them
						// to the task by name.
						DeviceManager.gatewayApi.getTaskInfo(taskInfo.getTaskName());
						Short taskId = taskInfo.getTaskId();

						boolean isExisting = isTaskExisting(taskId);
						if (!isExisting) {
							taskList.add(taskInfo);
							DeviceManager.taskInfos.add(taskInfo);
							if (taskList.size() != 0) {
								iv_msg.setVisibility(View.GONE);
							}
							adapter.notifyDataSetChanged();
						}
						break;
				}
			} else if ("cn.garlefen.eagleking.newTask_1".equals(action)) {
				String type = intent.getStringExtra("Type");
				// Falls back to 0 when the broadcast carries no sceneId; that value is still
				// looked up below.
				Short sceneId = intent.getShortExtra("sceneId", (short) 0);

				String taskName = intent.getStringExtra("taskName");
				switch (type) {
					case "cn.garlefen.eagleking.type.taskLinkage":
						Logger.log("--------------ACTION_TYPE_TASK_LINKAGE");
						TaskDeviceAction taskDeviceAction = (TaskDeviceAction) intent.getSerializableExtra("taskDeviceAction");

						// When no device matches the uId, the sensor name and state are left
						// unchanged.
						DeviceInfo deviceInfo = DeviceUtils.getDeviceByUId(taskDeviceAction.getuId());
						Logger.log("--------------taskDeviceAction:+" + taskDeviceAction + "----deviceInfo" + deviceInfo);
						String sensorZoneState = "";
						if (deviceInfo != null) {
							// 根据传感器的防区类型把触发数据转换为显示的状态文字
							switch (deviceInfo.getZoneType()) {
								case -32768:
								case -32767:
								case 40:
									if (taskDeviceAction.getData1() == (byte) 0x00) {
										sensorZoneState = getString(R.string.normal);
									} else {
										sensorZoneState = getString(R.string.unnormal);
									}
									break;
								case 44:
									if (taskDeviceAction.getData1() == (byte) 0x00) {
										sensorZoneState = getString(R.string.normal);
									} else {
										sensorZoneState = getString(R.string.sos);
									}
									break;
								case 42:
									if (taskDeviceAction.getData1() == (byte) 0x00) {
										sensorZoneState = getString(R.string.normal);
									} else {
										sensorZoneState = getString(R.string.out_water);
									}
									break;
								case 43:
									if (taskDeviceAction.getData1() == (byte) 0x00) {
										sensorZoneState = getString(R.string.normal);
									} else {
										sensorZoneState = getString(R.string.unnormal);
									}
									break;
								case 277:
									if (taskDeviceAction.getData1() == (byte) 0x00) {
										sensorZoneState = getString(R.string.normal);
									} else {
										sensorZoneState = getString(R.string.sos);
									}
									break;
								case 13:
									if (taskDeviceAction.getData1() == (byte) 0x00) {
										sensorZoneState = getString(R.string.no_human);
									} else {
										sensorZoneState = getString(R.string.have_human);
									}
									break;
								case 21:
									if (taskDeviceAction.getData1() == (byte) 0x00) {
										sensorZoneState = getString(R.string.close_door);
									} else {
										sensorZoneState = getString(R.string.open_door);
									}
									break;
							}
							updateSensorState(taskName, deviceInfo.getDeviceName(), sensorZoneState);
						}
						break;
					case "cn.garlefen.eagleking.type.taskTime":
						updateTimerShowTime(intent, taskName);
						Logger.log("--------------ACTION_TYPE_TASK_TIME");
						break;
				}
				// Applied after either detail type, and also when Type matches neither case.
				SenceInfo senceInfo = DeviceUtils.getSceneById(sceneId);
				if (senceInfo != null)
					updateSceneName(taskName, senceInfo.getSenceName());

				Logger.log("-------------senceInfo" + senceInfo);
				// One redraw covers the sensor, timer and scene updates made above.
				adapter.notifyDataSetChanged();
			}
		}
	}
}
