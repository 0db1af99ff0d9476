/*
 * Drives the registration screen: the user asks for a verification code for an email or phone
 * account, then submits the account, code and password. A successful code request disables the
 * button and starts a one-second Timer. Its task posts to CountdownHandler, which counts the
 * static elapsedSeconds up to 60 on the handler's thread and then re-enables the button.
 * Registration chains two posts through the shared params map: the account request returns a uid,
 * which is written into params before signUp sends it, and only after signUp succeeds does the
 * screen move to login.
 */
package cn.garlefen.eagleking.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

/**
 * 类描述：注册
 */
public class RegistActivity extends BaseActivity {
    @Bind(R.id.et_account)
    EditText et_account;
    @Bind(R.id.et_pwd)
    EditText et_pwd;
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.btn_getcode)
    Button btn_getcode;
    /**
     * Shared request body, reused and overwritten by each request step in turn.
     */
    private HashMap<String, String> params;
    /**
     * Ticks counted since the current countdown began; the button shows 60 minus this value.
     */
    private static int elapsedSeconds = 0;
    private Timer timer;
    private TimerTask timerTask;
    private CountdownHandler handler;
    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    protected void initData() {
         params = new HashMap<>();
        // the counter is static, so a new screen starts its countdown from zero
        elapsedSeconds = 0;
        // Created here so it binds to the thread running initData, and messages sent from the
        // Timer thread are handled on that thread.
        handler = new CountdownHandler(this);
        // each code request starts a fresh timer and task; this one is cancelled then
        timer = new Timer();
    }

    @OnClick({R.id.tv_regist, R.id.tv_gologin, R.id.btn_getcode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_getcode:
                requestCode();
                break;
            case R.id.tv_regist:
                register();
                break;
            case R.id.tv_gologin:
                openActivity(LoginActivity.class);
                finish();
                break;
        }
    }

    private void requestCode() {
        String account = et_account.getText().toString().trim();
        // An empty account gets this error, but execution continues; an empty string matches
        // neither pattern below, so the mismatch toast follows as well.
        if (TextUtils.isEmpty(account)){
            et_account.setError(getString(R.string.account_isnull));
        }
        // Accepts either an email-like value or eleven digits: a 1, then one of 3, 4, 5, 7 or 8,
        // then nine more digits.
        if (account.matches("[_a-zA-Z\\d\\-\\./]+@[_a-zA-Z\\d\\-]+(\\.[_a-zA-Z\\d\\-]+)+") || account.matches("^1[34578]\\d{9}$")) {
            params.put("account", account);
            HttpUtil.getInstance(this).post("http://203.0.113.10:8088/account/SendCode", params, new HttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    if ("success".equals(JsonParser.getStatus(response))) {
                        ToastUtil.show(getApplicationContext(), "发送成功，请注意查收");
                        // Disabling the button blocks repeat requests until the countdown ends.
                        btn_getcode.setEnabled(false);
                        // A cancelled Timer cannot be scheduled again, so each successful request
                        // cancels the old one, resets the count and builds a new Timer. Once
                        // onDestroy has nulled timer, no countdown starts.
                        if (timer != null) {
                            timer.cancel();
                            elapsedSeconds = 0;
                            timer = new Timer();
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(0);
                                }
                            };
                            // With zero delay and a 1000 ms period, the first tick arrives at once
                            // and shows 59s, and the sixtieth arrives about a minute later.
                            timer.schedule(timerTask, 0, 1000);
                        }
                        }
                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            ToastUtil.show(getApplicationContext(), "手机号或邮箱不匹配");
        }
    }

    private void register() {
        HttpUtil httpUtil = HttpUtil.getInstance(this);
        // Without a network the method returns silently, with no field error and no toast.
        boolean hasNet = httpUtil.isNetworkAvailable();
        if (hasNet) {
            String account = et_account.getText().toString().trim();
            String code = et_code.getText().toString().trim();
            String pwd = et_pwd.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                et_account.setError(getString(R.string.account_isnull));
                return;
            }
            // Accounts beginning with 0520 are refused with their own message before any request
            // is sent.
            if (account.matches("^0520.*$")) {
                et_account.setError(getString(R.string.is_0520));
                return;
            }
            if (TextUtils.isEmpty(code)) {
                et_code.setError(getString(R.string.code_isnull));
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                et_pwd.setError(getString(R.string.pwd_isnull));
                return;
            }
            try {
                // params may still hold the account from a code request, so it is emptied before
                // the registration fields go in.
                params.clear();
                params.put("account", account);
                params.put("code", code);
                params.put("password", pwd);
                HttpUtil.getInstance(this).post("http://203.0.113.10:8088/account/Register", params, new HttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Logger.debug(response, new Object[0]);
                        if ("success".equals(JsonParser.getStatus(response))) {
                            try {
                                // The uid from the first response becomes both mobile and password
                                // for signUp. signUp reads params when it is called, so these puts
                                // must come before the call.
                                String uid = new JSONObject(response).getString("uid");
                                params.clear();
                                params.put("mobile", uid);
                                params.put("password", uid);
                                params.put("name", "john");
                                params.put("city", "");
                                params.put("device", "");
                                signUp();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void signUp() {
        // Posts whatever params holds, so it depends on register's success handler having filled
        // the map first.
        HttpUtil.getInstance(this).post("http://api.example//app/signup", params, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if ("success".equals(JsonParser.getStatus(response))) {
                    // Only a success status shows the confirmation layout and switches to login;
                    // any other status, or a failure, leaves the screen as it is.
                    ToastUtil.showCustomToast(getApplicationContext(), R.layout.dialog_regist_succ);
                    openActivity(LoginActivity.class);
                    finish();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling both stops further ticks, and nulling timer also keeps a late code response
        // from starting a new countdown.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        super.onDestroy();
    }

    /**
     * Static and holding the activity only weakly, so messages still queued after the screen
     * closes do not keep it reachable; once it has been collected, those messages are ignored.
     */
    static class CountdownHandler extends Handler{
        private WeakReference<RegistActivity> activityRef;

        CountdownHandler(RegistActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    final RegistActivity activity = activityRef.get();
                    if (activity != null){
                        // Each tick adds one. At the sixtieth tick, 60 - 60 = 0, so the timer and
                        // task are cancelled and the button's label replaces the brief 0s.
                        elapsedSeconds++;
                            try {
                                if (activity.btn_getcode != null){
                                    // The subtraction is evaluated before the string
                                    // concatenation, so after 5 ticks the text reads 55s.
                                    activity.btn_getcode.setText(60 - elapsedSeconds + "s");
                                    if (60 - elapsedSeconds == 0) {
                                        if (activity.timer != null) {
                                            activity.timer.cancel();
                                        }
                                        if (activity.timerTask != null) {
                                            activity.timerTask.cancel();
                                        }
                                        activity.btn_getcode.setEnabled(true);
                                        activity.btn_getcode.setText(activity.getString(R.string.getcode));
                                    }
                                }
                            }  catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                break;
            }
        }
    }
}
