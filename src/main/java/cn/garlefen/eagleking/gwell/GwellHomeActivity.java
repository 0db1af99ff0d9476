/*
 * Lists the logged-in account's Gwell cameras and runs actions on them through P2PHandler, whose
 * answers come back as broadcasts to ActionReceiver. initData registers the receiver and fills the
 * list from the server through loadDevices; pull-to-refresh, or a RESULT_OK return on request code
 * 16, loads it again. Each device action first calls checkPassword2, which stores a control mode,
 * and the checkGwellDevice reply runs that mode's action only on result 9997. Unbinding goes
 * through the server, then reads the device's alarm bind list and writes it back without this
 * user's id. selectedDevice, controlMode, bindPassword and newPassword carry state from a request
 * to its broadcast reply.
 */
package cn.garlefen.eagleking.gwell;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import app.log.Logger;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.adapter.GwellDeviceAdapter;
import cn.garlefen.eagleking.bean.BindAlarmIdInfo;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.dialog.DialogManager;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.dialog.InputCallback;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.service.P2PService;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

import com.p2p.core.P2PHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the refresh listener for srl_refresh and as the adapter's action listener, so row
 * taps arrive in the on*Click methods below.
 */
public class GwellHomeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, GwellDeviceAdapter.DeviceActionListener {
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    @Bind(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    @Bind(R.id.rl_no_device)
    RelativeLayout rl_no_device;
    /**
     * The same instance is handed to the adapter in initData, so loadDevices rebuilds it in place
     * with clear and addAll and then notifies the adapter.
     */
    private List<GwellDeviceBean> deviceList;
    private GwellDeviceAdapter deviceAdapter;
    private GwellHomeActivity.ActionReceiver actionReceiver;
    private ProgressDialog progressDialog;
    /**
     * Decides what the next checkGwellDevice reply does: 1 toggles defence, 2 opens playback, 3
     * settings, 4 live monitor, 5 a server password update. Only one value is held, so the latest
     * checkPassword2 call decides.
     */
    private int controlMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_home;
    }

    @Override
    protected void initData() {
        startService(new Intent(this, P2PService.class));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        actionReceiver = new GwellHomeActivity.ActionReceiver();
        // All four P2P reply actions go to one receiver, which onDestroy unregisters.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.garlefen.eagleking.action.setRemoteDefence");
        filter.addAction("cn.garlefen.eagleking.action.getGwellDeviceStatus");
        filter.addAction("cn.garlefen.eagleking.action.checkGwellDevice");
        filter.addAction("cn.garlefen.eagleking.action.getAlarmBindAccount");
        registerReceiver(actionReceiver, filter);
        deviceList = new ArrayList<>();
        deviceAdapter = new GwellDeviceAdapter(getApplicationContext(), R.layout.rv_gwell_devices_item, deviceList);
        deviceAdapter.setOnGwellDeviceClickListener(this);
        rv_content.setLayoutManager(new MyLinearLayoutManager(getApplicationContext()));
        rv_content.setAdapter(deviceAdapter);
        srl_refresh.setOnRefreshListener(this);
        loadDevices();
    }

    @OnClick({R.id.rl_back, R.id.rl_push, R.id.rl_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_push:
                openActivity(GwellPushActivity.class);
                break;
            case R.id.rl_add:
                // Request code 16 is also used for GwellSetActivity in mode 3, and
                // onActivityResult reloads the list for either one on RESULT_OK.
                startActivityForResult(new Intent(this, AddGwellActivity.class), 16);
                break;
        }
    }

    /**
     * Does nothing when DeviceManager.loginUser is null; otherwise fetches the account's devices
     * and replaces deviceList in the callback.
     */
    private void loadDevices() {
        if (DeviceManager.loginUser != null) {
            HttpClient.getInstance(this).getGwellDevices(DeviceManager.loginUser.getAccount(), new HttpCallback2<List<GwellDeviceBean>>() {
                @Override
                public void onSuccess(List<GwellDeviceBean> gwellDeviceBeen) {
                    Logger.log("----------->" + gwellDeviceBeen);
                    // The reply can arrive after the activity has begun finishing; returning here
                    // keeps it from touching views that are going away.
                    if (isFinishing()) return;
                    FragmentManager fm = getSupportFragmentManager();
                    if (fm == null) return;
                    deviceList.clear();
                    // A null or empty reply shows the no-device panel and clears the saved device
                    // with saveDevice(null).
                    if (gwellDeviceBeen == null || gwellDeviceBeen.size() == 0) {
                        rl_no_device.setVisibility(View.VISIBLE);
                        DeviceManager.getInstance(getApplication()).saveDevice(null);
                    } else {
                        rl_no_device.setVisibility(View.GONE);
                        deviceList.addAll(gwellDeviceBeen);
                        // 离线设备移到列表末尾
                        for (int i = deviceList.size() - 1; i >= 0; i--) {
                            if (!deviceList.get(i).isOnline()) {
                                deviceList.add(gwellDeviceBeen.get(i));
                                deviceList.remove(i);
                            }
                        }
                        // Collects each device's user id in display order; the list is persisted
                        // with saveDevices and the ids go to getFriendStatus.
                        int count = deviceList.size();
                        String[] ids = null;
                        if (count != 0) {
                            ids = new String[count];
                            for (int i = 0; i < count; i++) {
                                ids[i] = deviceList.get(i).getUserId();
                            }
                            DeviceManager.getInstance(getApplicationContext()).saveDevices(deviceList);
                        }
                        if (ids != null)
                            P2PHandler.getInstance().getFriendStatus(ids, 1);
                    }
                    deviceAdapter.notifyDataSetChanged();
                    if (srl_refresh != null && srl_refresh.isRefreshing()) {
                        srl_refresh.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(String error) {
                    // On failure the old list stays as it was; only the spinner is stopped.
                    if (srl_refresh != null && srl_refresh.isRefreshing()) {
                        srl_refresh.setRefreshing(false);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 16:
                    loadDevices();
                    break;
            }
        }
    }

    /**
     * Shows the progress dialog and sends checkPassword; ActionReceiver dismisses the dialog when
     * any of its actions arrives. Callers pass pwd already run through EntryPassword.
     */
    private void checkPassword2(String userId, String pwd, int control) {
        this.controlMode = control;
        progressDialog.show();
        Logger.log("------userId" + userId + "---control:" + control);
        P2PHandler.getInstance().checkPassword(userId, pwd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        unregisterReceiver(actionReceiver);
    }

    /**
     * The device that the current check or unbind refers to; set in onUnbindSuccess and on each
     * matching checkGwellDevice reply, and read by the mode actions and handleAlarmBindResult.
     */
    private GwellDeviceBean selectedDevice;

    @Override
    public void onConnectClick(GwellDeviceBean bean) {
        // Only connect checks the online flag here; arming, setting and playback send the password
        // check without it.
        if (!bean.isOnline()) {
            ToastUtil.show(getApplicationContext(), R.string.device_offline);
        } else {
            checkPassword2(bean.getUserId(), P2PHandler.getInstance().EntryPassword(bean.getPwd()), 4);
        }
    }

    @Override
    public void onArmingClick(final GwellDeviceBean bean, int position) {
        checkPassword2(bean.getUserId(), P2PHandler.getInstance().EntryPassword(bean.getPwd()), 1);
    }

    @Override
    public void onSettingClick(GwellDeviceBean bean) {
        checkPassword2(bean.getUserId(), P2PHandler.getInstance().EntryPassword(bean.getPwd()), 3);
    }

    @Override
    public void onPlaybackClick(GwellDeviceBean bean) {
        checkPassword2(bean.getUserId(), P2PHandler.getInstance().EntryPassword(bean.getPwd()), 2);
    }

    /**
     * A long press asks for confirmation, unbinds on the server, then starts the alarm-id cleanup
     * that handleAlarmBindResult completes.
     */
    @Override
    public void onLongClick2(final GwellDeviceBean bean) {
        if (DeviceManager.loginUser == null) return;
        final HintDialogFragmemt dialog = new HintDialogFragmemt();
        dialog.setContent(getString(R.string.unbind_confirm));
        dialog.setConfirmListener(new HintDialogFragmemt.ConfirmListener() {
            @Override
            public void onConfirm(boolean confrim) {
                dialog.dismiss();
                if (confrim) {
                    HttpClient.getInstance(getApplicationContext()).unbindDevice(bean.getUserId(), DeviceManager.loginUser.getGid(), new HttpCallback2() {
                        @Override
                        public void onSuccess(Object o) {
                            // The success value is cast to String and used as the device password
                            // for the follow-up P2P call.
                            onUnbindSuccess((String) o);
                        }

                        @Override
                        public void onFailure(String error) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.unbind_failure) + error);
                        }

                        public void onUnbindSuccess(String password) {
                            // bindPassword and selectedDevice are set before getBindAlarmId
                            // because handleAlarmBindResult reads both when the
                            // getAlarmBindAccount reply arrives.
                            bindPassword = password;
                            selectedDevice = bean;
                            P2PHandler.getInstance().getBindAlarmId(bean.getUserId(), P2PHandler.getInstance().EntryPassword(bindPassword));
                            ToastUtil.show(getApplicationContext(), R.string.unbind_succ);
                            // Removed locally instead of reloading; List.remove(Object) drops the
                            // first element equal to bean, and the empty panel is shown once
                            // nothing is left.
                            deviceList.remove(bean);
                            if (deviceList.size() == 0) {
                                rl_no_device.setVisibility(View.VISIBLE);
                            }
                            deviceAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "HintDialogFragmemt");
    }

    /**
     * Set from the unbind response and cleared after setBindAlarmId; while it is empty,
     * getAlarmBindAccount broadcasts are ignored.
     */
    private String bindPassword;
    /**
     * Text typed in the password dialog, used for the mode 5 recheck and the server update, then
     * cleared on success.
     */
    private String newPassword;

    @Override
    public void onRefresh() {
        loadDevices();
    }

    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the four actions ends the wait, so the progress dialog is closed before the
            // action is handled.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (intent.getAction()) {
                case "cn.garlefen.eagleking.action.setRemoteDefence":
                    // A result of 0 flips arm between 1 and 0; any other value, including the -1
                    // default, keeps it. Example: arm 1 with result 0 becomes 0. The arming flag
                    // is cleared either way, so a new toggle can be sent.
                    int setResult = intent.getIntExtra("result", -1);
                    String contactIdSet = intent.getStringExtra("contactId");
                    int pos = deviceAdapter.getDevicePos(contactIdSet);
                    if (pos != -1) {
                        GwellDeviceBean bean = deviceAdapter.getDatas().get(pos);
                        bean.setArming(false);
                        int newDefence;
                        if (setResult == 0) {//切换布防状态
                            newDefence = bean.getArm() == 1 ? 0 : 1;
                        } else {//布防失败保持不变
                            newDefence = bean.getArm();
                        }
                        bean.setArm(newDefence);
                        deviceAdapter.notifyItemChanged(pos);
                    }
                    break;
                case "cn.garlefen.eagleking.action.getGwellDeviceStatus":
                    // The loop count is cut to the shorter of count, contactIds and statuses; for
                    // example count 5 with 3 ids loops 3 times. Unknown ids are skipped, defence
                    // is taken only when IdProtery is 1 for that entry, and status 1 means online
                    // while any other value means offline.
                    int arry_length = intent.getIntExtra("count", 0);
                    String[] contactIds = intent.getStringArrayExtra("contactIds");
                    int[] contactTypes = intent.getIntArrayExtra("IdProtery");
                    int[] statuses = intent.getIntArrayExtra("status");
                    int[] defences = intent.getIntArrayExtra("DefenceState");
                    if (contactIds == null || statuses == null) break;
                    arry_length = Math.min(arry_length, Math.min(contactIds.length, statuses.length));
                    for (int i = 0; i < arry_length; i++) {
                        pos = deviceAdapter.getDevicePos(contactIds[i]);
                        if (pos == -1) continue;
                        GwellDeviceBean bean = deviceAdapter.getDatas().get(pos);
                        if (contactTypes != null && i < contactTypes.length && contactTypes[i] == 1
                                && defences != null && i < defences.length) {
                            bean.setArm(defences[i]);
                        }
                        bean.setOnline(statuses[i] == 1);
                    }
                    deviceAdapter.notifyDataSetChanged();
                    break;
                case "cn.garlefen.eagleking.action.checkGwellDevice":
                    // Only result 9997 runs the action for controlMode, after selectedDevice has
                    // been set to the replying device.
                    int result = intent.getIntExtra("result", -1);
                    String deviceId = intent.getStringExtra("deviceId");
                    pos = deviceAdapter.getDevicePos(deviceId);
                    if (pos != -1) {
                        selectedDevice = deviceAdapter.getDatas().get(pos);
                        if (!selectedDevice.getUserId().equals(deviceId)) {
                            Logger.log("-----------deviceId:" + deviceId);
                            break;
                        }
                        if (result == 9997) {
                            int newDefence;
                            switch (controlMode) {
                                case 1://布防
                                    // isArming blocks a second request until the setRemoteDefence
                                    // reply clears it. The state sent is the opposite of arm: 0
                                    // asks for 1, anything else asks for 0.
                                    if (!selectedDevice.isArming()) {
                                        newDefence = selectedDevice.getArm() == 0 ? 1 : 0;
                                        P2PHandler.getInstance().setRemoteDefence(selectedDevice.getUserId(), P2PHandler.getInstance().EntryPassword(selectedDevice.getPwd()), newDefence);
                                        selectedDevice.setArming(true);
                                        deviceAdapter.notifyItemChanged(pos);
                                    }
                                    break;
                                case 2:
                                    openActivityWithExtra(GwellPlayBackListActivity.class, "gwellDevice", selectedDevice);
                                    break;
                                case 3:
                                    Intent intent1 = new Intent(GwellHomeActivity.this, GwellSetActivity.class);
                                    intent1.putExtra("gwellDevice", selectedDevice);
                                    // Started for a result with code 16, so a RESULT_OK return
                                    // reloads the list.
                                    startActivityForResult(intent1, 16);
                                    break;
                                case 4:
                                    openActivityWithExtra(GwellMonitorActivity.class, "gwellDevice", selectedDevice);
                                    break;
                                case 5:
                                    // Needs loginUser to be set. Sends the old and new passwords
                                    // to the server; on success both selectedDevice and the
                                    // adapter's matching row get newPassword before it is cleared.
                                    HttpClient.getInstance(getApplicationContext()).updateDevicePassword(DeviceManager.loginUser.getGid(), selectedDevice.getUserId(), selectedDevice.getPwd(), newPassword, new HttpCallback2<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            selectedDevice.setPwd(newPassword);
                                            int pos = deviceAdapter.getDevicePos(selectedDevice.getUserId());
                                            if (pos != -1) {
                                                deviceAdapter.getDatas().get(pos).setPwd(newPassword);
                                                deviceAdapter.notifyItemChanged(pos);
                                            }
                                            newPassword = null;
                                        }

                                        @Override
                                        public void onFailure(String error) {

                                        }
                                    });
                                    break;
                            }
                        } else {
                            Logger.log("----------result:" + result);
                            if (result == 9998) {//不在线
                                ToastUtil.show(getApplicationContext(), R.string.device_offline_msg);
                            } else {
                                if (result == 9999) {//密码错误
                                    // The typed text becomes newPassword and is checked again in
                                    // mode 5, so a 9997 reply to that check updates the stored
                                    // password.
                                    DialogManager.getInstance().createDialog(GwellHomeActivity.this, 1, getString(R.string.inputpwd_hint)).setCallback(new InputCallback() {
                                        @Override
                                        public void onInput(Object o) {
                                            newPassword = o.toString();
                                            DialogManager.getInstance().dismiss();
                                            checkPassword2(selectedDevice.getUserId(), P2PHandler.getInstance().EntryPassword(newPassword), 5);

                                        }
                                    }).show();
                                } else
                                    ToastUtil.show(getApplicationContext(), R.string.add_failure);
                            }
                        }
                    }
                    break;
                case "cn.garlefen.eagleking.action.getAlarmBindAccount":
                    handleAlarmBindResult(intent);
                    break;
            }
        }
    }

    /**
     * Completes an unbind. It acts only while bindPassword is set, the reply has ids, and one of
     * them equals the saved gwell_user_id. That id is dropped and the rest are written back with
     * setBindAlarmId. Example: [a, me, b] sends 2 and [a, b]; [me] alone sends 1 and {"0"}.
     * Clearing bindPassword afterwards makes later replies be ignored.
     */
    private void handleAlarmBindResult(Intent intent) {
        BindAlarmIdInfo info = intent.getParcelableExtra("bindAlarmIdInfo");
        if (TextUtils.isEmpty(bindPassword)) return;
        if (info == null || info.getData() == null) return;
        int dataLength = info.getData().length;
        if (dataLength == 0) return;
        List<String> alarms = new ArrayList<>();
        boolean bind = false;
        for (int i = 0; i < dataLength; i++) {
            String id = info.getData()[i];
            if (id == null) continue;
            alarms.add(id);
            if (id.equals(PrefsHelper.getInstance(getApplicationContext()).getString("gwell_user_id", ""))) {
                alarms.remove(id);
                bind = true;
            }
        }
        if (!bind) return;
        if (selectedDevice == null) return;
        // When no other ids remain, a single "0" entry is sent, so alarmNum is never 0.
        String accounts[] = new String[]{"0"};
        if (alarms.size() > 0) {
            accounts = alarms.toArray(new String[alarms.size()]);
        }
        int alarmNum = accounts.length;
        P2PHandler.getInstance().setBindAlarmId(selectedDevice.getUserId(), P2PHandler.getInstance().EntryPassword(bindPassword), alarmNum, accounts);
        bindPassword = null;
    }
}
