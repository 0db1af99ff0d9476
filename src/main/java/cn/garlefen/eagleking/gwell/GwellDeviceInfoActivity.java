/*
 * Shows a Gwell device's name and id and lets the user rename it or change its password. A rename
 * goes straight to the HTTP server and updates the screen on success. A password change runs in
 * two stages. First the dialog callback stores both passwords and sends them to the device via
 * P2PHandler. Later a broadcast carrying the device's result triggers updatePwdOnServer, which
 * reads those stored fields, so they must be set before that broadcast arrives. The receiver is
 * registered in initData and unregistered in onDestroy.
 */
package cn.garlefen.eagleking.gwell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.dialog.DialogManager;
import cn.garlefen.eagleking.dialog.InputCallback;
import cn.garlefen.eagleking.dialog.PasswordInputListener;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.http.client.HttpClient;

import com.p2p.core.P2PHandler;

import java.lang.ref.WeakReference;

public class GwellDeviceInfoActivity extends BaseActivity {

    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_device_name)
    TextView tv_device_name;
    @Bind(R.id.tv_device_id)
    TextView tv_device_id;

    /**
     * Read from the launching intent under "gwellDevice"; every action here uses its user id.
     */
    private GwellDeviceBean device;

    /**
     * Kept between the password dialog and the result broadcast, because the device answers
     * asynchronously and updatePwdOnServer needs both values at that point.
     */
    private String oldPassword;
    private String newPassword;
    private UpdatePwdReceiver updateReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_device_info;
    }

    @Override
    protected void initData() {
        // The intent must carry this extra; getParcelableExtra returns null when it is absent, and
        // the next dereference would then throw.
        device = getIntent().getParcelableExtra("gwellDevice");
        tv_title.setText(R.string.device_info);
        tv_device_id.setText(device.getUserId());
        tv_device_name.setText(device.getDeviceName());
        rl_back.setVisibility(View.VISIBLE);
        // Listens only for the device password result action and stays registered until onDestroy.
        updateReceiver = new UpdatePwdReceiver(this);
        registerReceiver(updateReceiver, new IntentFilter(
                "cn.garlefen.eagleking.action.updateGwellPwd"));
    }

    @OnClick({R.id.rl_back, R.id.rl_device_name, R.id.rl_edit_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_device_name:
                showEditNameDialog();
                break;
            case R.id.rl_edit_pwd:
                showEditPwdDialog();
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; after this, password results from the device no
        // longer reach this screen.
        unregisterReceiver(updateReceiver);
    }

    private void showEditPwdDialog() {
        // Dialog type 4 hands back the old and new passwords. The copies stored here are the ones
        // the later broadcast handling will use.
        DialogManager.getInstance().createDialog(this, 4).setListener(new PasswordInputListener() {
            @Override
            public void onPasswordInput(String oldPwd, String newPwd) {
                DialogManager.getInstance().dismiss();
                oldPassword = oldPwd;
                newPassword = newPwd;
                // Both passwords pass through EntryPassword before being sent to the device, while
                // the plain newPassword fills the last two arguments. Nothing is saved yet;
                // success is only known when the updateGwellPwd broadcast arrives.
                P2PHandler.getInstance().setDevicePassword(device.getUserId(),
                        P2PHandler.getInstance().EntryPassword(oldPassword), P2PHandler.getInstance().EntryPassword(newPassword),
                        newPassword, newPassword);
            }
        }).show();
    }

    private void showEditNameDialog() {
        DialogManager.getInstance().createDialog(this, 1, getString(R.string.input_nickname)).setCallback(new InputCallback() {
            @Override
            public void onInput(Object value) {
                DialogManager.getInstance().dismiss();
                // value holds the text the user typed. Its toString is sent as the new name and is
                // reused on success.
                HttpClient.getInstance(getApplicationContext()).updateDeviceName(DeviceManager.loginUser.getGid(), device.getUserId(), value.toString(), new HttpCallback2<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // The reply may come after the screen has closed, so the view and the
                        // device are left untouched then.
                        if (isFinishing() || getSupportFragmentManager() == null)
                            return;
                        tv_device_name.setText(value.toString());
                        device.setDeviceName(value.toString());
                        ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.edit_error));
                    }
                });
            }
        }).show();
    }

    /**
     * Called only from the receiver after the device reports success. It sends the stored old and
     * new passwords to the server, then saves the device locally with the new password. It does
     * nothing when no user is logged in.
     */
    private void updatePwdOnServer() {
        if (DeviceManager.loginUser != null) {
            HttpClient.getInstance(this).updateDevicePassword(DeviceManager.loginUser.getGid(), device.getUserId(), oldPassword, newPassword, new HttpCallback2<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));
                    device.setPwd(newPassword);
                    DeviceManager.getInstance(getApplicationContext()).saveDevice(device);
                }

                @Override
                public void onFailure(String error) {
                    // Error "002" gets its own message; any other failure shows the generic edit
                    // error.
                    if ("002".equals(error))
                        ToastUtil.show(getApplicationContext(), getString(R.string.pwd_error));
                    else
                        ToastUtil.show(getApplicationContext(), getString(R.string.edit_error));
                }
            });
        }
    }

    /**
     * Static and holding only a weak reference, so a still-registered receiver does not keep a
     * destroyed activity alive.
     */
    private static class UpdatePwdReceiver extends BroadcastReceiver {
        private WeakReference<GwellDeviceInfoActivity> activityRef;

        public UpdatePwdReceiver(GwellDeviceInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            GwellDeviceInfoActivity activity = activityRef.get();
            // Skips the result once the activity is gone or closing, because the toasts and the
            // server call both need it.
            if (activity == null || activity.isFinishing())
                return;
            if ("cn.garlefen.eagleking.action.updateGwellPwd".equals(intent.getAction())) {
                // 9997: changed on the device, 9999: wrong password
                int result = intent.getIntExtra("result", -1);
                if (result == 9997) {
                    ToastUtil.show(activity, R.string.edit_succ);
                    // Only a device-side success goes on to update the server and the saved
                    // device.
                    activity.updatePwdOnServer();
                } else if (result == 9999)
                    ToastUtil.show(activity, R.string.pwd_error);
                else
                    ToastUtil.show(activity, R.string.edit_error);
            }
        }
    }

}
