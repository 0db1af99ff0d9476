/*
 * Collects a device number, name and password, checks them locally, and asks P2PHandler to verify
 * the password against the device. It then waits for a "checkGwellDevice" broadcast carrying a
 * result code and a device id. A broadcast for the device being added with result 9997 leads to
 * registering the device with the server under the logged-in user; other codes end with a toast.
 * The fields filled by submitDevice are shared with the receiver and the server callback. The
 * receiver is registered in initData and unregistered in onDestroy.
 */
package cn.garlefen.eagleking.gwell;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import app.log.Logger;

import com.p2p.core.P2PHandler;

public class AddGwellActivity extends BaseActivity {
    /**
     * Set by submitDevice. The receiver compares incoming device ids against it, and addDevice
     * sends it to the server.
     */
    private String deviceNo;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_right_msg)
    TextView tv_save;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.et_device_no)
    EditText et_device_no;
    @Bind(R.id.et_device_name)
    EditText et_device_name;
    @Bind(R.id.et_device_pwd)
    EditText et_device_pwd;
    private String deviceName;
    private String devicePwd;
    private ProgressDialog progressDialog;
    private CheckDeviceReceiver checkReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_gwell;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.add_new_device));
        tv_save.setVisibility(View.VISIBLE);
        // A single progress dialog is created here and reused across repeated submits.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.is_binding);
        progressDialog.setMessage(getString(R.string.waiting));
        // This registration must be paired with the unregisterReceiver call in onDestroy.
        checkReceiver = new CheckDeviceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.garlefen.eagleking.action.checkGwellDevice");
        registerReceiver(checkReceiver, filter);
    }

    @OnClick({R.id.rl_back, R.id.tv_right_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right_msg:
                submitDevice();
                break;
        }
    }

    private void submitDevice() {
        // The trimmed values are kept in fields because the broadcast receiver and the server
        // callback read them later.
        deviceNo = et_device_no.getText().toString().trim();
        deviceName = et_device_name.getText().toString().trim();
        devicePwd = et_device_pwd.getText().toString().trim();

        // The fields are checked in order, and only the first empty one gets an error before
        // returning.
        if (TextUtils.isEmpty(deviceNo)) {
            et_device_no.setError(getString(R.string.input_no_null));
            return;
        }
        if (TextUtils.isEmpty(deviceName)) {
            et_device_name.setError(getString(R.string.input_no_null));
            return;
        }
        if (TextUtils.isEmpty(devicePwd)) {
            et_device_pwd.setError(getString(R.string.input_no_null));
            return;
        }
        // Both the device number and the value returned by EntryPassword must parse as int, so a
        // number like "12a" fails. Any exception, including overflow past Integer.MAX_VALUE, shows
        // input_error and stops the submit.
        try {
            Integer.parseInt(deviceNo);
            Integer.parseInt(P2PHandler.getInstance().EntryPassword(devicePwd));
        } catch (Exception ex) {
            ToastUtil.show(getApplicationContext(), R.string.input_error);
            return;
        }
        // The result comes back asynchronously as a broadcast, and the progress dialog stays up
        // until that result is handled.
        P2PHandler.getInstance().checkPassword(deviceNo, P2PHandler.getInstance().EntryPassword(devicePwd));
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        Logger.info("OnDestory");
        super.onDestroy();
        // The receiver is unregistered here so it gets no broadcasts after the activity is
        // destroyed.
        unregisterReceiver(checkReceiver);
    }

    private class CheckDeviceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("-----------onReceive:" + intent.getAction());
            switch (intent.getAction()) {
                case "cn.garlefen.eagleking.action.checkGwellDevice":
                    int result = intent.getIntExtra("result", -1);
                    String deviceId = intent.getStringExtra("deviceId");
                    // A result for a different device id is ignored and leaves the progress dialog
                    // showing.
                    if (!deviceNo.equals(deviceId)) {
                        Logger.debug("-----------deviceId:" + deviceId);
                        return;
                    }
                    Logger.debug("-----------mDeviceNo:" + deviceNo);
                    // On 9997 the dialog stays open while the server request runs; addDevice's
                    // callbacks close the dialog or the activity.
                    if (result == 9997) {
                        addDevice();
                        return;
                    }

                    // 9998 shows device_offline_msg and 9999 shows pwd_error. Every other code,
                    // including the -1 used when the extra is absent, shows add_failure, and the
                    // dialog is then dismissed.
                    if (result == 9998) {
                        ToastUtil.show(getApplicationContext(), R.string.device_offline_msg);
                    } else if (result == 9999) {
                        ToastUtil.show(getApplicationContext(), R.string.pwd_error);
                    } else {
                        ToastUtil.show(getApplicationContext(), R.string.add_failure);
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    }

    private void addDevice() {
        // Sends the login user's account and gid with the device number, the password as typed
        // (not the EntryPassword value) and the name. On success the activity returns RESULT_OK
        // and closes.
        HttpClient.getInstance(this).addGwellDevice(DeviceManager.loginUser.getAccount(), DeviceManager.loginUser.getGid(), deviceNo, devicePwd, deviceName, new HttpCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                ToastUtil.show(getApplicationContext(), R.string.add_success);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The message "002" shows device_exist; any other failure message shows
                // add_failure.
                if ("002".equals(msg)) {
                    ToastUtil.show(getApplicationContext(), R.string.device_exist);
                } else {
                    ToastUtil.show(getApplicationContext(), R.string.add_failure);
                }

            }
        });
    }
}
