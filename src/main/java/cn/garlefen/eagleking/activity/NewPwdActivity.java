/*
 * Lets a user set a new password in two requests. The verification code is checked against the
 * account first, and the new password is sent only after that succeeds. The account comes from the
 * launching intent, and both requests share one params map. A successful change logs the user out
 * through AccountManager.
 */
package cn.garlefen.eagleking.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.AccountManager;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPwdActivity extends BaseActivity {

    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.et_new_pwd1)
    EditText et_new_pwd1;
    @Bind(R.id.et_new_pwd2)
    EditText et_new_pwd2;
    /**
     * Built by verifyCode, then cleared and refilled by setNewPassword, so setNewPassword must run
     * after verifyCode has created it.
     */
    private Map<String, String> params;
    /**
     * Read from the intent's "account" extra and sent with both requests.
     */
    private String account;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_pwd;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        account = intent.getStringExtra("account");
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Input is trimmed, so " 1234 " is sent as "1234" and a password made only of
                // spaces counts as empty.
                String code = et_code.getText().toString().trim();
                final String newPwd1 = et_new_pwd1.getText().toString().trim();
                String newPwd2 = et_new_pwd2.getText().toString().trim();
                // Checks stop at the first problem, in this order: empty code, empty password,
                // mismatch. newPwd2 needs no empty check because it must equal newPwd1.
                if (TextUtils.isEmpty(code)) {
                    et_code.setError(getString(R.string.input_no_null));
                    return;
                }
                if (TextUtils.isEmpty(newPwd1)) {
                    et_new_pwd1.setError(getString(R.string.input_no_null));
                    return;
                }
                if (!newPwd1.equals(newPwd2)) {
                    ToastUtil.show(this, getString(R.string.pwd_no_equal));
                    return;
                }
                verifyCode(code, newPwd1);
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void verifyCode(final String code, final String newPwd) {
        params = new HashMap<>();
        params.put("account", account);
        params.put("code", code);

        // Sends the account and code as GET parameters. The new password waits in the callback and
        // is sent only after a success status.
        HttpUtil.getInstance(this).get("http://203.0.113.10:8088/account/ValiPass", params, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if ("success".equals(JsonParser.getStatus(result))) {
                    setNewPassword(newPwd);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Any non-success reply whose code is not "001" shows code_error. A reply
                        // without a code field is only logged.
                        if ("001".equals(jsonObject.getString("code"))) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.phone_error));
                        } else {
                            ToastUtil.show(getApplicationContext(), getString(R.string.code_error));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Transport failures are ignored and show no message.
            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Reuses the map from verifyCode, replacing the code with the new password. Although public,
     * it depends on verifyCode having created params first.
     */
    public void setNewPassword(String pwd) {
        params.clear();
        params.put("account", account);
        params.put("password", pwd);
        HttpUtil.getInstance(this).get("http://203.0.113.10:8088/account/SetPass", params, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if ("success".equals(JsonParser.getStatus(result))) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));
                    // After a successful change the session is ended through
                    // AccountManager.logout.
                    AccountManager.logout(NewPwdActivity.this);
                } else {
                    ToastUtil.show(getApplicationContext(), getString(R.string.edit_error));
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
