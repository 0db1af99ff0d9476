/*
 * Hosts the main screen's three bottom tabs and, on a fresh start, restores the user's session
 * before showing them. initData either builds the tabs at once, if DeviceManager already marks the
 * user as logged in, or logs in again with the account and password stored in PrefsHelper. On
 * success it may also connect to a gateway on a worker thread. Either way it then calls
 * initFragments and startBackService. Tab switches go through showFragment, which keeps one
 * fragment per class, tagged by class name, and hides or shows it. onDestroy stops the two
 * services and clears the shared login state, so the next launch logs in again.
 */
package cn.garlefen.eagleking.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.AccountManager;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.bean.Host;
import cn.garlefen.eagleking.fragment.DeviceListFragment;
import cn.garlefen.eagleking.fragment.HomeFragment;
import cn.garlefen.eagleking.fragment.LinkageFragment;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.service.UpdateService;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.NotificationHelper;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.ToastUtil;

import app.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.rb_home)
    RadioButton rb_home;
    @Bind(R.id.rb_device_list)
    RadioButton rb_device_list;
    @Bind(R.id.rb_linkage)
    RadioButton rb_linkage;
    @Bind(R.id.rg_bottom_container)
    RadioGroup rg_bottom_container;
    /**
     * Highlight colour for the checked tab's text. It is set in initFragments, so it holds 0 until
     * the tabs are built.
     */
    private int themeColor;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * The fragment now visible. showFragment hides it, and onKeyDown reads it to decide what the
     * back key does.
     */
    private Fragment currentFragment;
    private PrefsHelper prefs;
    /**
     * Created only on the login path. It posts the gateway connection result back to the main
     * thread.
     */
    private Handler handler;
    /**
     * Gateway credentials used by the connection thread. They are read from prefs or taken from
     * the first host.
     */
    private String gatewayAccount;
    private String gatewayPwd;
    /**
     * Loading dialog shown only while the stored login is in flight. It stays null when the user
     * was already logged in.
     */
    private ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        prefs = PrefsHelper.getInstance(this);
        // Set true by a successful login and reset in onDestroy, so an activity recreated in the
        // same process skips the network login.
        if (DeviceManager.loggedIn) {
            initFragments();
            startBackService();
        } else {
            handler = new Handler();
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
            // Missing stored credentials are sent as empty strings rather than skipped. The
            // server's reply then decides between the tabs and LoginActivity.
            login(prefs.getString("account", ""), prefs.getString("pwd", ""));
        }
    }

    protected void startBackService() {
        // The service is addressed by action, with setPackage limiting it to this app. onDestroy
        // builds the same intent to stop it.
        Intent intent = new Intent();
        intent.setAction("cn.garlefen.eagleking.doorbell.backservice");
        intent.setPackage(getPackageName());
        startService(intent);
        startService(new Intent(this, UpdateService.class));
    }

    private void initFragments() {
        themeColor = getResources().getColor(R.color.bottom_rb);
        fragmentManager = getSupportFragmentManager();
        // Only HomeFragment is added here. The other tabs are created on first selection.
        transaction = fragmentManager.beginTransaction();
        currentFragment = new HomeFragment();
        transaction.add(R.id.fl_main, currentFragment, currentFragment.getClass().getName()).commit();
        // Attached last, because onCheckedChanged needs themeColor and the Home fragment set
        // above.
        rg_bottom_container.setOnCheckedChangeListener(this);
    }

    private void showFragment(Fragment fragment) {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Looks the target up by class name. If one was added before, that instance is reused and
        // the freshly built argument is dropped. Each tab therefore keeps its state across
        // switches.
        currentFragment = fragmentManager.findFragmentByTag(fragment.getClass().getName());
        if (currentFragment != null) {
            // Shown again rather than replaced, so its view state survives.
            transaction.show(currentFragment);
        } else {
            transaction.add(R.id.fl_main, fragment, fragment.getClass().getName());
            currentFragment = fragment;
        }
        transaction.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case colours the chosen tab with themeColor and the other two white, then shows
        // that tab's fragment.
        switch (checkedId) {
            case R.id.rb_home:
                rb_home.setTextColor(themeColor);
                rb_device_list.setTextColor(Color.WHITE);
                rb_linkage.setTextColor(Color.WHITE);
                showFragment(new HomeFragment());
                break;
            case R.id.rb_device_list:
                rb_device_list.setTextColor(themeColor);
                rb_home.setTextColor(Color.WHITE);
                rb_linkage.setTextColor(Color.WHITE);
                showFragment(new DeviceListFragment());
                break;
            case R.id.rb_linkage:
                rb_linkage.setTextColor(themeColor);
                rb_home.setTextColor(Color.WHITE);
                rb_device_list.setTextColor(Color.WHITE);
                showFragment(new LinkageFragment());
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back-key press; auto-repeats of a held key fall through to return
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (currentFragment instanceof HomeFragment) {
                // In edit mode, back only leaves edit mode. Nothing is returned here, so control
                // reaches return false and the event is reported as unhandled.
                if (((HomeFragment) currentFragment).isEditMode()) {
                    ((HomeFragment) currentFragment).exitEditMode();
                } else {//退出到桌面
                    exitToHome();
                    return true;
                }
            } else if (currentFragment instanceof DeviceListFragment) {
                // While a device is being added, back resets the fragment's countdown instead of
                // leaving the screen.
                if (DeviceManager.isAddingDevice) {
                    ((DeviceListFragment) currentFragment).resetCountDown();
                } else {
                    exitToHome();
                    return true;
                }
            } else {
                exitToHome();
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the user to the launcher instead of finishing, so this activity and its services keep
     * running. Notification 1 is shown meanwhile, and onRestart cancels it.
     */
    private void exitToHome() {
        NotificationHelper notificationHelper = new NotificationHelper();
        // The same id, 1, is used by cancelNotification in onRestart and onDestroy.
        notificationHelper.showNotification(this, 1);
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    private void login(final String account, final String password) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        HttpUtil.getInstance(this).post("http://203.0.113.10:8088//account/Login", map, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                String str = JsonParser.getStatus(result);
                // Only "success" and "failure" statuses are handled. Any other status leaves the
                // dialog open and the screen empty.
                if ("success".equals(str)) {
                    Logger.log(result);
                    // Re-saving the credentials keeps later cold starts able to log in the same
                    // way.
                    prefs.putString("account", account);
                    prefs.putString("pwd", password);
                    DeviceManager.userInfo = JsonParser.parseUserBean(account, password, result);
                    prefs.putString("uid", DeviceManager.userInfo.getUId());
                    DeviceManager.loggedIn = true;
                    // With no hosts there is no gateway to connect to, so the tabs are shown at
                    // once.
                    if (DeviceManager.userInfo.getHosts_count() == 0) {
                        DeviceManager.hasHosts = false;
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        initFragments();
                        startBackService();
                    } else {
                        DeviceManager.hasHosts = true;
                        gatewayAccount = prefs.getString("gateway_account", "");
                        gatewayPwd = prefs.getString("gateway_pwd", "");
                        Logger.log("-----" + gatewayAccount);
                        // Saved gateway credentials are used if both are present. Otherwise, for
                        // example when the first login has none saved, the first host's name and
                        // password are tried.
                        if (TextUtils.isEmpty(gatewayAccount) || TextUtils.isEmpty(gatewayPwd)) {
                            gatewayAccount = ((Host) DeviceManager.userInfo.getHosts().get(0)).getName();
                            gatewayPwd = ((Host) DeviceManager.userInfo.getHosts().get(0)).getPwd();
                        }
                        // connectRemoteZll runs on a worker thread, as it returns only when the
                        // connection attempt ends. Its result is passed to the main thread through
                        // handler, because the dialog, toasts and fragments must be touched there.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //连接主机
                                final int remoteZll = DeviceManager.gatewayApi.connectRemoteZll(gatewayAccount, gatewayPwd);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A result of 0 or below counts as failure. Gateway
                                        // credentials are then not saved, and the next start tries
                                        // again.
                                        if (remoteZll <= 0) {//说明连接失败
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            ToastUtil.show(getApplicationContext(), getString(R.string.connect_fail));
                                        } else {
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            ToastUtil.show(getApplicationContext(), R.string.conn_succ);
                                            // Saved only after a successful connection, so later
                                            // starts reuse credentials known to work.
                                            prefs.putString("gateway_account", gatewayAccount);
                                            prefs.putString("gateway_pwd", gatewayPwd);
                                            DeviceManager.gatewayAccount = gatewayAccount;
                                            DeviceManager.gatewayPwd = gatewayPwd;
                                        }
                                        // Runs whether or not the gateway connected, so the user
                                        // always gets the tabs after a successful account login.
                                        initFragments();
                                        startBackService();
                                    }
                                });
                            }
                        }).start();
                    }
                } else if ("failure".equals(str)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String code = object.getString("code");
                        if (code != null) {
                            // The code values pick which message is shown. Any other code shows no
                            // toast but still leads to the login screen below.
                            if ("001".contentEquals(code)) {
                                ToastUtil.show(getApplicationContext(), getString(R.string.pwd_error));
                            } else if ("002".contentEquals(code)) {
                                ToastUtil.show(getApplicationContext(), getString(R.string.un_regist));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // 保存的账号登录不上：回登录页，不留在没有内容的主界面
                    openActivity(LoginActivity.class);
                    // Finishing keeps back from returning to this empty screen from LoginActivity.
                    finish();
                }
            }

            @Override
            public void onFailure() {
                // A network failure is treated like a rejected login: the dialog closes and the
                // user is sent to log in by hand.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                openActivity(LoginActivity.class);
                finish();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Removes the notification that exitToHome shows, once the user comes back to this screen.
        new NotificationHelper().cancelNotification(this, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("onDestroy");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.setAction("cn.garlefen.eagleking.doorbell.backservice");
        intent.setPackage(getPackageName());
        stopService(intent);
        stopService(new Intent(this, UpdateService.class));
        // Clearing the session and loggedIn here makes a later MainActivity run the
        // stored-credential login again instead of trusting stale state.
        AccountManager.clearSession();
        DeviceManager.loggedIn = false;
        new NotificationHelper().cancelNotification(this, 1);
    }

    // 语音控制（AudioControlFragment）调用
    public void setTabVisibility(int visibility) {
        // Lets a full-screen fragment hide the bottom tabs; closeAudioControl makes them visible
        // again.
        rg_bottom_container.setVisibility(visibility);
    }

    public void closeAudioControl() {
        setTabVisibility(android.view.View.VISIBLE);
        // Reuses the tagged Home fragment if it exists. setChecked then fires onCheckedChanged
        // only if Home was not already checked, which recolours the tabs and reshows the same
        // fragment.
        showFragment(new HomeFragment());
        rb_home.setChecked(true);
    }
}
