/*
 * Shows the signed-in user's profile summary and counts from the shared DeviceManager state, and
 * offers profile, feedback, gateway info, logout and gateway switching. To switch, onClick fetches
 * and caches the account's hosts, and chooseGateway shows a picker. connectGateway then logs in to
 * the picked host on a worker thread and passes the result to the main thread through handler. On
 * success, loadScenes fetches the cloud scenes and then closes the screen.
 */
package cn.garlefen.eagleking.activity.user;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.AccountManager;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.activity.GatewayInfoActivity;
import cn.garlefen.eagleking.bean.Host;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.PopupManager;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserActivity extends BaseActivity {

    /**
     * Host list for this account, null until the first successful fetch; once set, it is reused
     * for every later change-gateway tap without asking the server again.
     */
    private List<Host> hosts;
    private ProgressDialog progressDialog;
    /**
     * Created on the main thread along with the activity, so runnables posted to it run on the
     * main thread; connectGateway relies on this to update views and prefs.
     */
    private Handler handler = new Handler();
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_nickname)
    TextView tv_nickname;
    @Bind(R.id.tv_account)
    TextView tv_account;
    @Bind(R.id.tv_device_num)
    TextView tv_device_num;
    @Bind(R.id.tv_scene_num)
    TextView tv_scene_num;
    @Bind(R.id.tv_area_num)
    TextView tv_area_num;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.user));
        // Created once here; chooseGateway shows it on a pick and connectGateway dismisses it
        // after the login attempt.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Filled in onResume rather than initData, so values changed on other screens, such as a
        // nickname edited in UserInfoActivity, show when the user comes back.
        tv_nickname.setText(DeviceManager.userInfo.getNick_name());
        tv_account.setText(getString(R.string.account)+" "+DeviceManager.userInfo.getAccount());
        // Counts are the current sizes of the shared lists; for example, three devices display as
        // "3".
        tv_device_num.setText(DeviceManager.devices.size() + "");
        tv_scene_num.setText(DeviceManager.gatewayScenes.size() + "");
        tv_area_num.setText(DeviceManager.groups.size() + "");
    }

    @OnClick({R.id.rl_back, R.id.rl_user_more, R.id.ll_change_gateway, R.id.ll_gateway_info, R.id.ll_feedback, R.id.btn_exit_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_user_more:
                openActivity(UserInfoActivity.class);
                break;
            case R.id.ll_change_gateway:
                // With no cached hosts the list is fetched first. A failed request or a
                // non-success status leaves hosts null, so no picker appears and the next tap
                // tries again.
                if (hosts == null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("account", DeviceManager.userInfo.getAccount());
                    HttpUtil.getInstance(this).post("http://203.0.113.10:8088/FbDevices/GetHosts", params, new HttpUtil.HttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            String status = JsonParser.getStatus(result);
                            if ("success".equals(status)) {
                                app.log.Logger.debug("---result", new Object[0]);
                                hosts = JsonParser.parseHosts(result);
                                // The shared user's host list is refilled in place rather than
                                // reassigned, so any other reference to that list object sees the
                                // new contents.
                                DeviceManager.userInfo.getHosts().clear();
                                DeviceManager.userInfo.getHosts().addAll(hosts);
                                chooseGateway();
                            }
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                } else {
                    chooseGateway();
                }
                break;
            case R.id.ll_gateway_info:
                if (DeviceManager.gatewayInfo != null) {
                    openActivity(GatewayInfoActivity.class);
                }
                break;
            case R.id.ll_feedback:
                openActivity(AdviceActivity.class);
                break;
            case R.id.btn_exit_login:
                AccountManager.logout(this);
                break;
        }
    }

    private void chooseGateway() {
        PopupManager.getInstance().showChangeGatewayWindow(this, new PopupManager.HostSelectListener() {
            @Override
            public void onSelect(Host host) {
                // The isShowing check keeps a second pick from calling show again while the dialog
                // is already up.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // refresh runs once here before the new login and again in connectGateway after a
                // successful one.
                DeviceManager.refresh(UserActivity.this);
                connectGateway(host.getName(), host.getPwd());
            }
        });
    }

    private void connectGateway(final String account, final String password) {
        // Connect off the main thread, then apply the result on the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A result above zero counts as a successful login; zero or a negative value takes
                // the failure branch.
                final int loginResultValue = DeviceManager.gatewayApi.connectRemoteZll
                        (account, password);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loginResultValue > 0) {
                            // The new credentials are saved to prefs and to DeviceManager before
                            // loadScenes runs, because loadScenes reads
                            // DeviceManager.gatewayAccount as the hostname.
                            PrefsHelper.getInstance(getApplicationContext())
                                    .putString("gateway_account", account);
                            PrefsHelper.getInstance(getApplicationContext())
                                    .putString("gateway_pwd", password);
                            DeviceManager.gatewayAccount = account;
                            DeviceManager.gatewayPwd = password;
                            DeviceManager.refresh(UserActivity.this);
                            // These calls go to the newly connected gateway, and their return
                            // values are not read here.
                            DeviceManager.gatewayApi.getGateWayInfo();
                            DeviceManager.gatewayApi.getSences();
                            DeviceManager.gatewayApi.getGroups();
                            loadScenes();
                        } else {
                            ToastUtil.show(getApplicationContext(), "切换失败");
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Loads scenes for the current gateway from the server. The screen closes after the request
     * either fails or returns "success"; any other status stores nothing and keeps the screen
     * open.
     */
    private void loadScenes() {
        HashMap<String, String> params = new HashMap<>();
        // Concatenating with "" turns a null gatewayAccount into the text "null" instead of
        // throwing.
        params.put("hostname", "" + DeviceManager.gatewayAccount);
        HttpUtil.getInstance(UserActivity.this).post("http://203.0.113.10:8088/FBDevices/GetScenes",
                params, new HttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if ("success".equals(JsonParser.getStatus(result))) {
                            DeviceManager.cloudScenes = JsonParser.parseScenes(result);
                            UserActivity.this.finish();
                        }
                    }

                    @Override
                    public void onFailure() {
                        UserActivity.this.finish();
                    }
                });
    }
}
