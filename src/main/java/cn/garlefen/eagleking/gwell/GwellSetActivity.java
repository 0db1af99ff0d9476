/*
 * Shows the settings menu for one device received as the "gwellDevice" extra, fills that device's
 * GwellSet from P2P library replies, and unbinds the device on request. initData sends a settings
 * request at once and starts a timer that repeats it every 5 seconds until a broadcast reply
 * arrives while the loading dialog is up. SettingsReceiver writes each reply into gwellSet and
 * saves the device through DeviceManager. Unbinding takes two steps: the server call in
 * unbindDevice, then a request for the device's bound alarm accounts, whose reply
 * handleGetAlarmAction uses to rewrite that list without the account stored as gwell_user_id.
 * onDestroy undoes the timer and receiver set up in initData.
 */
package cn.garlefen.eagleking.gwell;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.bean.BindAlarmIdInfo;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.bean.GwellSet;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.ToastUtil;

import com.p2p.core.P2PHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.log.Logger;

/**
 * 加威尔 设置界面
 */

public class GwellSetActivity extends BaseActivity {
    /**
     * Created in initData and cancelled either by PollTask itself once polling is false or by
     * onDestroy, which also nulls both.
     */
    private Timer pollTimer;
    private PollTask pollTask;
    private SettingsReceiver settingsReceiver;
    private ProgressDialog loadingDialog;
    private GwellDeviceBean gwellDevice;//加威尔类型设备的属性
    private GwellSet gwellSet;
    /**
     * Set only after the server unbind succeeds; until then alarm-account broadcasts are ignored
     * by handleGetAlarmAction.
     */
    private boolean unbindRequested;//是否从服务器解绑
    /**
     * Starts true so PollTask keeps re-requesting settings; SettingsReceiver clears it once a
     * reply lands while the loading dialog shows, and nothing sets it back.
     */
    private boolean polling = true;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_set;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.set);
        // The extra is used without a null check, so callers must pass the device under this key.
        gwellDevice = getIntent().getParcelableExtra("gwellDevice");
        // A device without a GwellSet gets an empty one tagged with its userId, so the receiver
        // has an object to write replies into.
        if (gwellDevice.getGwellSet() == null) {
            GwellSet gwellSet = new GwellSet();
            gwellSet.setUserId(gwellDevice.getUserId());
            gwellDevice.setGwellSet(gwellSet);
        }
        gwellSet = gwellDevice.getGwellSet();
        // Stores the device, now with a GwellSet, through DeviceManager before any reply arrives.
        DeviceManager.getInstance(getApplicationContext()).saveDevice(gwellDevice);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.loading));
        settingsReceiver = new SettingsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.garlefen.eagleking.action.getNpcSettings");
        filter.addAction("cn.garlefen.eagleking.action.getAlarmBindAccount");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it; older releases take no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(settingsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(settingsReceiver, filter);
        }
        loadingDialog.show();
        pollTimer = new Timer();
        pollTask = new PollTask();
        // First poll after 5000 ms, then every 5 * 1000 = 5000 ms; the direct request on the next
        // line covers those first 5 seconds.
        pollTimer.schedule(pollTask, 5000, 5 * 1000);
        // The device password goes through EntryPassword before every P2P request in this class.
        P2PHandler.getInstance().getNpcSettings(gwellDevice.getUserId(), P2PHandler.getInstance().EntryPassword(gwellDevice.getPwd()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        GwellDeviceBean deviceBean = DeviceManager.getInstance(getApplicationContext()).getDevice();
        // Takes the stored copy only for the same device, so changes saved by child screens are
        // seen. gwellSet is taken from the same copy so replies are written into the saved device.
        if (deviceBean != null && gwellDevice.getUserId().equals(deviceBean.getUserId())) {
            gwellDevice = deviceBean;
            gwellSet = gwellDevice.getGwellSet();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        // Pairs with the registration in initData; Android throws when unregistering a receiver
        // that was never registered.
        unregisterReceiver(settingsReceiver);
    }

    @OnClick({R.id.rl_back, R.id.rl_device_info, R.id.rl_net_set, R.id.rl_alarm_set, R.id.rl_record_set, R.id.btn_remove_device})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_device_info:
                // Each settings row checks the device's online flag first and shows a toast
                // instead of opening the child screen.
                if (!gwellDevice.isOnline()) {
                    ToastUtil.show(getApplicationContext(), R.string.device_offline);
                    return;
                }
                // The child screen gets the device under the same "gwellDevice" key that initData
                // reads.
                openActivityWithExtra(GwellDeviceInfoActivity.class,"gwellDevice",gwellDevice);
                break;
            case R.id.rl_net_set:
                if (!gwellDevice.isOnline()) {
                    ToastUtil.show(getApplicationContext(), R.string.device_offline);
                    return;
                }
                openActivityWithExtra(GwellNetSetActivity.class,"gwellDevice",gwellDevice);
                break;
            case R.id.rl_alarm_set:
                if (!gwellDevice.isOnline()) {
                    ToastUtil.show(getApplicationContext(), R.string.device_offline);
                    return;
                }
                openActivityWithExtra(GwellAlarmSetActivity.class,"gwellDevice",gwellDevice);
                break;
            case R.id.rl_record_set:
                if (!gwellDevice.isOnline()) {
                    ToastUtil.show(getApplicationContext(), R.string.device_offline);
                    return;
                }
                openActivityWithExtra(GwellRecordSetActivity.class,"gwellDevice",gwellDevice);
                break;
            case R.id.btn_remove_device:
                // Removing the device has no online check; it starts with the server call.
                unbindDevice();
                break;
        }
    }

    /***
     * 解除绑定设备
     */
    private void unbindDevice() {
        // Unbinds on the server using the device userId and the logged-in user's gid, so
        // DeviceManager.loginUser must be set by now.
        HttpClient.getInstance(this).unbindDevice(gwellDevice.getUserId(), DeviceManager.loginUser.getGid(), new HttpCallback2() {
            @Override
            public void onSuccess(Object o) {
                // The reply text is not examined; any success response starts the device-side
                // step.
                handleUnbindResult((String) o);
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtil.show(getApplicationContext(), R.string.unbind_failure);
            }

            public void handleUnbindResult(String s) {
                // Set before the request so the getAlarmBindAccount broadcast answering it is
                // acted on.
                unbindRequested = true;
                P2PHandler.getInstance().getBindAlarmId(gwellDevice.getUserId(), P2PHandler.getInstance().EntryPassword(gwellDevice.getPwd()));
            }
        });
    }

    /***
     * 获取报警id的返回值处理 ，在解绑的情况下会执行该方法
     */
    private void handleGetAlarmAction(Intent i) {
        // Alarm-account broadcasts that arrive before a successful server unbind are ignored.
        if (unbindRequested) {
            BindAlarmIdInfo bindAlarmIdInfo = i.getParcelableExtra("bindAlarmIdInfo");
            Logger.debug("--------handleGetAlarmAction:" + bindAlarmIdInfo);
            int len = bindAlarmIdInfo.getData().length;
            // An empty account list sends nothing and keeps this screen open.
            if (len == 0) return;
            List<String> pushAccounts = new ArrayList<>();
            boolean unbindSucc = false;
            // Copies every account, then drops each one equal to the stored gwell_user_id.
            // Example: data [a, b] with stored a gives pushAccounts [b] and unbindSucc true; data
            // [b] alone gives [b] and unbindSucc false, so nothing is sent.
            for (int q = 0; q < len; ++q) {
                String temp = bindAlarmIdInfo.getData()[q];
                pushAccounts.add(temp);
                String current_username = PrefsHelper.getInstance(getApplicationContext()).getString("gwell_user_id", "");
                Logger.debug("-------------gwellId>" + current_username);
                if (temp.equals(current_username)) {
                    pushAccounts.remove(temp);//解绑之后从推送列表中移除
                    unbindSucc = true;//标记解绑成功
                }
            }
            Logger.debug("-----pushAccounts<" + pushAccounts);
            if (unbindSucc && (gwellDevice != null)) {
                // If the current account was the only one, the list is empty and the single value
                // "0" is sent with a count of 1; otherwise the remaining accounts go back with
                // their count, so [b] gives count 1.
                String[] alarmIds = {"0"};
                if (pushAccounts.size() > 0) {
                    alarmIds = pushAccounts.toArray(new String[pushAccounts.size()]);
                }
                P2PHandler.getInstance().setBindAlarmId(gwellDevice.getUserId(), P2PHandler.getInstance().EntryPassword(gwellDevice.getPwd()), alarmIds.length, alarmIds);
                ToastUtil.show(getApplicationContext(), R.string.unbind_succ);
                // RESULT_OK reaches the starting activity only on this path.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Timer runs on its own thread, so each tick hops to the UI thread, where polling is read on
     * the same thread that SettingsReceiver writes it on.
     */
    private class PollTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (polling) {
                        P2PHandler.getInstance().getNpcSettings(gwellDevice.getUserId(), P2PHandler.getInstance().EntryPassword(gwellDevice.getPwd()));
                    } else {
                        // Once polling is false the next tick cancels the timer and this task
                        // instead of sending a request; the fields stay non-null, and cancelling
                        // them again in onDestroy has no further effect.
                        if (pollTimer != null) {
                            pollTimer.cancel();
                        }
                        if (pollTask != null) {
                            pollTask.cancel();
                        }
                    }
                }
            });
        }
    }

    /**
     * Handles both actions registered in initData on the main thread; every broadcast, whatever
     * its action, ends with the device being saved.
     */
    private class SettingsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("----------receive");
            // The first broadcast that arrives while the loading dialog shows hides it and stops
            // polling; later ones skip this block.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                polling = false;
                loadingDialog.dismiss();
            }
            if ("cn.garlefen.eagleking.action.getNpcSettings".equals(intent.getAction())) {
                // The type extra picks which GwellSet field the reply fills; an unlisted type
                // changes nothing but the device is still saved.
                String type = intent.getStringExtra("type");
                switch (type) {
                    case "type_motion_get_npc":
                        // Missing extras fall back to 255 here, -1 for the buzzer state and 0 for
                        // the other numbers; the plan time may be null.
                        int motion_state = intent.getIntExtra("state", 255);
                        gwellSet.setMotionState(motion_state);
                        break;
                    case "type_buzzer_get_npc":
                        int buzzer_state = intent.getIntExtra("state", -1);
                        gwellSet.setBuzzerState(buzzer_state);
                        break;
                    case "type_motion_sensitivity_get_npc":
                        int motion_sensitivity = intent.getIntExtra("value", 0);
                        gwellSet.setMotionSensValue(motion_sensitivity);
                        break;
                    case "type_net_type_get_npc":
                        int net_type = intent.getIntExtra("net_type", 0);
                        gwellSet.setNetType(net_type);
                        break;
                    case "type_record_type_get_npc":
                        int record_type = intent.getIntExtra("record_type", 0);
                        gwellSet.setRecordType(record_type);
                        break;
                    case "type_manual_record_state_get_npc":
                        int record_state = intent.getIntExtra("state", 0);
                        gwellSet.setPreRecordState(record_state);
                        break;
                    case "type_remote_record_state_get_npc":
                        int remote_record_state = intent.getIntExtra("state", 0);
                        gwellSet.setRemoteRecordState(remote_record_state);
                        break;
                    case "type_record_plan_time_get_npc":
                        String plan_time = intent.getStringExtra("time");
                        gwellSet.setRecordPlanTime(plan_time);
                        break;
                    case "type_record_alarm_time_get_npc":
                        int record_time = intent.getIntExtra("time", 0);
                        gwellSet.setRecordTime(record_time);
                        break;
                }
            } else if ("cn.garlefen.eagleking.action.getAlarmBindAccount".equals(intent.getAction())) {
                handleGetAlarmAction(intent);
            }
            // Saving after each reply keeps the stored device in step with gwellSet one field at a
            // time.
            DeviceManager.getInstance(getApplicationContext()).saveDevice(gwellDevice);
        }
    }
}
