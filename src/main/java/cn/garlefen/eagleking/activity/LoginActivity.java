/*
 * Logs a user in with an account and password, then connects to a gateway before moving to
 * MainActivity when the account owns hosts. onClick validates the trimmed inputs, shows a progress
 * dialog and calls login, which posts the credentials through HttpUtil and handles the reply in a
 * callback. On success the credentials and uid are saved to preferences, and the parsed user and
 * login flags are set on DeviceManager. Gateway credentials come from preferences or the first
 * host. The connection runs on a worker thread whose result is posted back through handler.
 */
package cn.garlefen.eagleking.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.bean.Host;
import cn.garlefen.eagleking.http.HttpUtil;

import app.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登入页面
 */
public class LoginActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Bind(R.id.et_account)
    EditText et_account;
    @Bind(R.id.et_pwd)
    EditText et_pwd;

    private ProgressDialog progressDialog;
    private PrefsHelper userPrefs;
    /**
     * Carries the gateway connection result from the worker thread back to the main thread, where
     * the dialog, toasts and the switch to MainActivity are handled.
     */
    private Handler handler=new Handler();
    @Override
    protected void initData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));
        userPrefs = PrefsHelper.getInstance(this);
        // The fields start empty each time. Account and password are written to preferences after
        // a successful login but are not read back here.
        et_account.setText("");
        et_pwd.setText("");
    }

    @OnClick({R.id.btn_regist, R.id.tv_login, R.id.tv_getpwd})
    public void onClick(View view) {
        switch (view.getId()) {
            // 点击注册按钮……
            case R.id.btn_regist:
                // Register replaces this screen, while forgot-password opens on top of it and
                // keeps it on the back stack.
                openActivity(RegistActivity.class);
                finish();
                break;
            // 点击登入按钮……
            case R.id.tv_login:
                String etAccount = et_account.getText().toString().trim();
                String etPwd = et_pwd.getText().toString().trim();
                // The dialog is shown only once validation passes, and login's callbacks are then
                // the ones that dismiss it.
                if (validateInput(etAccount, etPwd)) {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                    login(etAccount, etPwd);
                }
                break;
            // 点击忘记密码按钮……
            case R.id.tv_getpwd:
                openActivity(ForgetPwdActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    /**
     * 登入
     */
    private void login(final String etAccount, final String etPwd) {
        Map<String, String> map = new HashMap<>();
        map.put("account", etAccount);
        map.put("password", etPwd);
        HttpUtil.getInstance(this).post("http://203.0.113.10:8088//account/Login", map, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                String status = JsonParser.getStatus(response);
                if ("success".equals(status)) {
                    Logger.log(response);
                    // The uid is read from the parsed user right after it is set, so parseUserBean
                    // must return a non-null user here.
                    userPrefs.putString("account", etAccount);
                    userPrefs.putString("pwd", etPwd);
                    DeviceManager.userInfo = JsonParser.parseUserBean(etAccount, etPwd, response);
                    userPrefs.putString("uid", DeviceManager.userInfo.getUId());
                    DeviceManager.loggedIn = true;
                    // With zero hosts there is no gateway to reach, so hasHosts is cleared and the
                    // user goes straight to MainActivity.
                    if (DeviceManager.userInfo.getHosts_count() == 0) {
                        DeviceManager.hasHosts = false;
                        progressDialog.dismiss();
                        openActivity(MainActivity.class);
                        finish();
                    } else {           /*连网关*/
                        DeviceManager.hasHosts = true;
                         // Gateway credentials saved by an earlier successful connection come
                         // first. Only when either one is empty are the first host's name and
                         // password used, so getHosts must hold at least one entry here.
                         gatewayAccount =userPrefs.getString("gateway_account","");
                         gatewayPwd =userPrefs.getString("gateway_pwd","");
                        Logger.log("-----"+gatewayAccount);
                        if (TextUtils.isEmpty(gatewayAccount)||TextUtils.isEmpty(gatewayPwd)){
                             gatewayAccount = ((Host) DeviceManager.userInfo.getHosts().get(0)).getName();
                             gatewayPwd = ((Host) DeviceManager.userInfo.getHosts().get(0)).getPwd();
                            }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // connectRemoteZll blocks, so it runs off the main thread. A
                                // result of zero or below is a failure, logged as a timeout for
                                // -3, a wrong account or password for -2, and a general failure
                                // otherwise.
                                final int errorCode=DeviceManager.gatewayApi.connectRemoteZll(gatewayAccount, gatewayPwd);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(errorCode<=0){
                                            if(errorCode==-3){
                                                Logger.log("连接超时");
                                            }else if(errorCode==-2){
                                                Logger.log("账号或密码错误");
                                            }else{
                                                Logger.log("连接失败");
                                            }
                                            if (progressDialog!=null){
                                                progressDialog.dismiss();
                                            }
                                            ToastUtil.show(getApplicationContext(), getString(R.string.connect_fail));
                                        }else{
                                            if (progressDialog!=null){
                                                progressDialog.dismiss();
                                            }
                                            ToastUtil.show(getApplicationContext(), "连接成功");
                                            // Only a successful connection saves these
                                            // credentials, so the next login tries them first.
                                            userPrefs.putString("gateway_account", gatewayAccount);
                                            userPrefs.putString("gateway_pwd", gatewayPwd);
                                            DeviceManager.gatewayAccount=gatewayAccount;
                                            DeviceManager.gatewayPwd=gatewayPwd;
                                        }
                                        // MainActivity opens whether or not the gateway connected.
                                        openActivity(MainActivity.class);
                                        finish();
                                    }
                                });
                            }
                        }).start();
                    }

                } else if ("failure".equals(status)) {
                    try {
                        // A failure reply carries a code. "001" shows the wrong-password toast and
                        // "002" the unregistered-account toast. Any other code, or a parse error,
                        // shows nothing but still dismisses the dialog below.
                        String code = new JSONObject(response).getString("code");
                        if (code != null) {
                            if ("001".contentEquals(code)) {
                                //密码错误!
                                ToastUtil.show(getApplicationContext(), getString(R.string.pwd_error));
                            } else if ("002".contentEquals(code)) {
                                //账号未被注册!
                                ToastUtil.show(getApplicationContext(), getString(R.string.un_regist));
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (progressDialog!=null){
                        progressDialog.dismiss();
                    }
                }

            }

            @Override
            public void onFailure() {
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }
            }
        });


    }

    /**
     * Set inside the success callback and read by the worker thread and the posted result task, so
     * they hold the credentials of the latest login attempt.
     */
    private String gatewayAccount;
    private String gatewayPwd;

    /**验证输入是否合法
     */
    private boolean validateInput(String etAccount, String etPwd) {
        // Only the first empty input gets an error mark, account before password. onClick has
        // already trimmed both, so input made only of whitespace counts as empty.
        if (TextUtils.isEmpty(etAccount)) {
            et_account.setError(getString(R.string.account_isnull));
        } else if (TextUtils.isEmpty(etPwd)) {
            et_pwd.setError(getString(R.string.pwd_isnull));
        } else {
            return true;
        }
        return false;
    }
}
