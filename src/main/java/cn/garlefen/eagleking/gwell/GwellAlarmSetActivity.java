/*
 * Alarm settings screen for one device: push binding of the current account, buzzer duration, and
 * motion detection with its sensitivity. initData reads the device from the launching intent,
 * fills the views from its cached settings, and registers a receiver. It then asks the device
 * through the peer-to-peer handler for its settings and its bound alarm accounts. Each user change
 * is sent as a request, and the switch states and cached settings change only in the result
 * handlers the receiver dispatches to; the device is saved after every handled broadcast. Between
 * a request and its result, buzzerState and pendingAccounts hold the requested values.
 */
package cn.garlefen.eagleking.gwell;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.IdRes;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.bean.BindAlarmIdInfo;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.bean.GwellSet;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;
import cn.garlefen.eagleking.widget.MySwitchView;

import com.p2p.core.P2PHandler;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

/**
 * The activity itself is the listener for the buzzer radio group and the sensitivity seek bar,
 * both attached in code rather than by the binder.
 */
public class GwellAlarmSetActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_buzzer_state)
    TextView tv_buzzer_state;
    @Bind(R.id.tv_motion_detection)
    TextView tv_motion_detection;
    @Bind(R.id.my_push_switch)
    MySwitchView my_push_switch;
    @Bind(R.id.my_motion_switch)
    MySwitchView my_motion_switch;
    @Bind(R.id.rl_buzzer_set)
    RelativeLayout rl_buzzer_set;
    @Bind(R.id.rb_buzzer_1min)
    RadioButton rb_buzzer_1min;
    @Bind(R.id.rb_buzzer_2min)
    RadioButton rb_buzzer_2min;
    @Bind(R.id.rb_buzzer_3min)
    RadioButton rb_buzzer_3min;
    @Bind(R.id.rb_buzzer_close)
    RadioButton rb_buzzer_close;
    @Bind(R.id.rg_buzzer_container)
    RadioGroup rg_buzzer_container;
    @Bind(R.id.rl_sensitivity)
    RelativeLayout rl_sensitivity;
    @Bind(R.id.sb_sensitivity)
    AppCompatSeekBar sb_sensitivity;
    @Bind(R.id.rv_push_accounts)
    RecyclerView rv_push_accounts;
    @Bind(R.id.rl_push_right)
    RelativeLayout rl_push_right;
    @Bind(R.id.tv_push_num)
    TextView tv_push_num;
    private P2PHandler p2pHandler;
    private CommonAdapter<String> adapter;
    /**
     * bindAccounts is the list the adapter shows and holds the accounts last confirmed by the
     * device. pendingAccounts holds the list sent in the latest bind request and replaces
     * bindAccounts only when that request succeeds.
     */
    private List<String> bindAccounts, pendingAccounts;
    private GwellSet gwellSet;
    /**
     * password holds the result of EntryPassword, and every handler call receives that form.
     * currentUserId is this app user's id read from preferences, with an empty default.
     */
    private String userId, password, currentUserId;
    /**
     * Buzzer setting: 0 means off and 1 to 3 match the minute options. Between a buzzer change and
     * its result it holds the requested value, not the confirmed one.
     */
    private int buzzerState = 0;
    private AlarmSetReceiver receiver;
    private ProgressDialog progressDialog;
    private GwellDeviceBean device;
    /**
     * Limit on bound accounts, reported by the device. It stays 0 until the bound-account reply
     * arrives, and 0 turns off the limit check in onClick.
     */
    private int maxAccounts;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_alarm_set;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.motion_detection);
        device = getIntent().getParcelableExtra("gwellDevice");
        // Without the device extra nothing below runs: no handler, adapter, dialog or receiver is
        // created, and the device click cases check device first.
        if (device != null) {
            p2pHandler = P2PHandler.getInstance();
            currentUserId = PrefsHelper.getInstance(this).getString("gwell_user_id", "");
            userId = device.getUserId();
            password = p2pHandler.EntryPassword(device.getPwd());
            gwellSet = device.getGwellSet();
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.setting));
            receiver = new AlarmSetReceiver();
            my_push_switch.setTouch(false);
            my_motion_switch.setTouch(false);
            bindAccounts = new ArrayList<>();
            pendingAccounts = new ArrayList<>();
            adapter = new CommonAdapter<String>(this, R.layout.rv_gwell_push_accounts_item, bindAccounts) {

                @Override
                protected void convert(ViewHolder holder, String s, int position) {
                    holder.setText3(R.id.tv_account, s);
                }
            };
            rv_push_accounts.setLayoutManager(new MyLinearLayoutManager(this));
            rv_push_accounts.setAdapter(adapter);
            // The views are filled from the cache first, and the receiver is registered before the
            // two requests go out so that their replies are not missed.
            refreshViews();
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.garlefen.eagleking.action.setNpcSettings");
            filter.addAction("cn.garlefen.eagleking.action.setAlarmBindAccount");
            filter.addAction("cn.garlefen.eagleking.action.getAlarmBindAccount");
            registerReceiver(receiver, filter);
            p2pHandler.getNpcSettings(userId, password);//获取布防状态和布防开关
            p2pHandler.getBindAlarmId(userId, password);//获取绑定用户
        }
    }

    private void refreshViews() {
        // Copies the cached value into buzzerState so the buzzer panel and any later failure start
        // from it; a value outside 1 to 3 shows the closed label.
        buzzerState = gwellSet.getBuzzerState();
        tv_buzzer_state.setText(buzzerState == 1 ? R.string.one_min :
                buzzerState == 2 ? R.string.two_min :
                        buzzerState == 3 ? R.string.three_min : R.string.close);
        // A motion state of 1 means on; any value other than 1 or 255 means off.
        int motionState = gwellSet.getMotionState();
        if (motionState == 1) {
            my_motion_switch.setIsSwitch(true);
            rl_sensitivity.setVisibility(View.VISIBLE);
        } else if (motionState == 255) {//设备不支持该功能
            tv_motion_detection.setTextColor(getResources().getColor(R.color.black_888888));
            my_motion_switch.setVisibility(View.GONE);
            rl_buzzer_set.setEnabled(false);
            rl_sensitivity.setVisibility(View.GONE);
        } else {
            my_motion_switch.setIsSwitch(false);
            rl_sensitivity.setVisibility(View.GONE);
        }
        sb_sensitivity.setProgress(gwellSet.getMotionSensValue());
        // The listener is attached after setProgress, so filling the bar from the cache sends no
        // sensitivity request.
        sb_sensitivity.setOnSeekBarChangeListener(this);
    }


    @OnClick({R.id.rl_back, R.id.rl_alarm_push, R.id.rl_push_account, R.id.rl_buzzer, R.id.rl_motion_detection})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_alarm_push:
                if (device != null) {
                    Logger.print("-------->" + bindAccounts.size() + "---->" + maxAccounts);
                    // Adding is refused when the list is full. For example, maxAccounts 5 with 5
                    // accounts bound and the switch off shows a toast and sends nothing. Removing
                    // (switch on) is always allowed, and maxAccounts 0 skips the check.
                    if (bindAccounts.size() >= maxAccounts && maxAccounts != 0 && !my_push_switch.getIsSwitch()) {
                        ToastUtil.show(getApplicationContext(), "超过绑定人数");
                        return;
                    }
                    // The request is built on a copy, so bindAccounts and the switch keep showing
                    // the confirmed state until handleBindAccountResult runs.
                    pendingAccounts.clear();
                    pendingAccounts.addAll(bindAccounts);
                    if (my_push_switch.getIsSwitch()) {
                        pendingAccounts.remove(currentUserId);
                        // The server push flag is sent at once, with no callback, whatever the
                        // later result of the device bind.
                        HttpClient.getInstance(this).setPushState(device.getcId(), "0", null);
                    } else {
                        pendingAccounts.add(currentUserId);
                        HttpClient.getInstance(this).setPushState(device.getcId(), "1", null);
                    }
                    // An empty list is sent as the single id "0" with count 1. For example,
                    // unbinding the only account sends ["0"], never an empty array.
                    String[] accounts = new String[]{"0"};
                    if (pendingAccounts.size() > 0) {
                        accounts = pendingAccounts.toArray(new String[pendingAccounts.size()]);
                    }
                    p2pHandler.setBindAlarmId(userId, password, accounts.length, accounts);
                }
                break;
            case R.id.rl_push_account:
                // The list can be expanded only while rl_push_right is visible, that is, while at
                // least one account is bound. The adapter is refreshed just before it is shown.
                if (rl_push_right.getVisibility() == View.VISIBLE) {
                    if (rv_push_accounts.getVisibility() == View.VISIBLE) {
                        rv_push_accounts.setVisibility(View.GONE);
                    } else {
                        adapter.notifyDataSetChanged();
                        rv_push_accounts.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.rl_buzzer:
                if (rl_buzzer_set.getVisibility() == View.VISIBLE) {
                    rl_buzzer_set.setVisibility(View.GONE);
                } else {
                    rl_buzzer_set.setVisibility(View.VISIBLE);
                    // The listener is removed while the saved option is checked, so restoring the
                    // selection does not call onCheckedChanged and send a buzzer request. It is
                    // reattached afterwards.
                    rg_buzzer_container.setOnCheckedChangeListener(null);
                    if (buzzerState == 1)
                        rb_buzzer_1min.setChecked(true);
                    else if (buzzerState == 2)
                        rb_buzzer_2min.setChecked(true);
                    else if (buzzerState == 3)
                        rb_buzzer_3min.setChecked(true);
                    else
                        rb_buzzer_close.setChecked(true);
                    rg_buzzer_container.setOnCheckedChangeListener(this);
                }
                break;
            case R.id.rl_motion_detection:
                if (device != null) {
                    // Requests the opposite of the switch's current state. The switch itself flips
                    // only when handleNpcSettingResult reports success.
                    p2pHandler.setMotion(userId, password, my_motion_switch.getIsSwitch() ? 0 : 1);
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only when a device was given, which is why it is null-checked. The
        // dialog is dismissed so that it is not left showing on the finished activity.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_buzzer_1min:
                buzzerState = 1;
                break;
            case R.id.rb_buzzer_2min:
                buzzerState = 2;
                break;
            case R.id.rb_buzzer_3min:
                buzzerState = 3;
                break;
            case R.id.rb_buzzer_close:
                buzzerState = 0;
                break;
        }
        // The dialog cannot be cancelled, so it blocks input until any broadcast of the three
        // actions dismisses it.
        p2pHandler.setBuzzer(userId, password, buzzerState);
        progressDialog.show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Sends the progress on every change, so dragging sends one request per step. The cache is
        // updated from the bar only when a successful result arrives.
        p2pHandler.setMotionSens(userId, password, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override

    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private class AlarmSetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("---------onReceive" + intent.getAction());
            // The dialog is dismissed for each of the three actions, before the result is handled.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (intent.getAction()) {
                case "cn.garlefen.eagleking.action.setNpcSettings":
                    handleNpcSettingResult(intent);
                    break;
                case "cn.garlefen.eagleking.action.setAlarmBindAccount":
                    handleBindAccountResult(intent);
                    break;
                case "cn.garlefen.eagleking.action.getAlarmBindAccount":
                    handleGetBindAccount(intent);
                    break;
            }
            // The device is saved after every handled broadcast, success or failure.
            DeviceManager.getInstance(getApplicationContext()).saveDevice(device);
        }
    }

    /**
     * On success the pending list becomes the confirmed one, and the switch shows whether
     * currentUserId is in it. On failure nothing changes, and pendingAccounts is rebuilt on the
     * next click.
     */
    private void handleBindAccountResult(Intent intent) {
        BindAlarmIdInfo info = intent.getParcelableExtra("bindAlarmIdInfo");
        if (info.getResult() == 0) {
            my_push_switch.setIsSwitch(pendingAccounts.contains(currentUserId));
            bindAccounts.clear();
            bindAccounts.addAll(pendingAccounts);
            adapter.notifyDataSetChanged();
            if (bindAccounts.size() > 0) {
                rl_push_right.setVisibility(View.VISIBLE);
                tv_push_num.setText("" + bindAccounts.size());
            } else {
                rl_push_right.setVisibility(View.GONE);
            }
            ToastUtil.show(getApplicationContext(), R.string.setting_su);
        } else {
            ToastUtil.show(getApplicationContext(), R.string.setting_failure);
        }
    }

    /**
     * Replaces bindAccounts with the device's list and turns the switch on only if currentUserId
     * is among the ids. For example, ids ["a","b"] with currentUserId "b" give switch on and count
     * 2. An empty reply leaves bindAccounts unchanged but turns the switch off and hides the count
     * row.
     */
    private void handleGetBindAccount(Intent intent) {
        BindAlarmIdInfo info = intent.getParcelableExtra("bindAlarmIdInfo");
        Logger.debug("--------handleGetAlarmAction:" + info);
        String[] ids = info.getData();
        int size = ids.length;
        maxAccounts = info.getMaxCount();
        boolean isSwitch = false;
        if (size != 0) {
            bindAccounts.clear();
            for (String id : ids) {
                if (id.equals(currentUserId)) {
                    isSwitch = true;
                }
                Logger.debug("-------id:" + id);
                bindAccounts.add(id);
            }
            tv_push_num.setText("" + size);
        }
        my_push_switch.setIsSwitch(isSwitch);
        rl_push_right.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }

    private void handleNpcSettingResult(Intent intent) {
        // The type extra says which setting the result is for. All three types read the result
        // extra, where 0 means success.
        switch (intent.getStringExtra("type")) {
            case "type_motion_get_npc":
                int motion = intent.getIntExtra("result", -1);
                if (motion == 0) {
                    // The switch is flipped rather than set from the result, because success only
                    // says that the requested toggle, the opposite of the switch, took effect. The
                    // sensitivity row and the cached state (1 or 0) follow the new switch state.
                    my_motion_switch.setIsSwitch(!my_motion_switch.getIsSwitch());
                    rl_sensitivity.setVisibility(my_motion_switch.getIsSwitch() ? View.VISIBLE : View.GONE);
                    sb_sensitivity.setProgress(gwellSet.getMotionSensValue());
                    gwellSet.setMotionState(my_motion_switch.getIsSwitch() ? 1 : 0);
                } else if (motion == 255) {
                    ToastUtil.show(getApplicationContext(), R.string.device_no_support);
                } else {
                    ToastUtil.show(getApplicationContext(), R.string.setting_failure);
                }
                break;
            case "type_buzzer_get_npc":
                // The default here is 1, so a missing result counts as a failure, just as the -1
                // default does in the other two cases.
                int buzzer = intent.getIntExtra("result", 1);
                if (buzzer == 0) {
                    ToastUtil.show(getApplicationContext(), R.string.setting_su);
                    tv_buzzer_state.setText(buzzerState == 1 ? R.string.one_min :
                            buzzerState == 2 ? R.string.two_min :
                                    buzzerState == 3 ? R.string.three_min : R.string.close);
                    // buzzerState already holds the requested value from onCheckedChanged. On
                    // failure it goes back to the stored value, and the panel closes so that
                    // opening it again shows that value.
                    gwellSet.setBuzzerState(buzzerState);
                } else {
                    ToastUtil.show(getApplicationContext(), R.string.setting_failure);
                    buzzerState = gwellSet.getBuzzerState();
                    rl_buzzer_set.setVisibility(View.GONE);
                }
                break;
            case "type_motion_sensitivity_set_npc":
                int sensitivity = intent.getIntExtra("result", -1);
                if (sensitivity == 0) {
                    ToastUtil.show(getApplicationContext(), R.string.setting_su);
                    // The cache takes the bar's current position rather than the value in the
                    // request, so after a drag it stores wherever the bar stopped.
                    gwellSet.setMotionSensValue(sb_sensitivity.getProgress());
                } else
                    ToastUtil.show(getApplicationContext(), R.string.setting_failure);
                break;
        }
    }

}
