/*
 * Starts a password reset by email address, mirroring the phone-number screen. A validated,
 * trimmed address is posted as "account" to the same reset endpoint. Success opens NewPwdActivity
 * with that account, and failure codes become toasts. The use-phone button swaps back to
 * ForgetPwdActivity by finishing this screen.
 */
package cn.garlefen.eagleking.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPwdActivity2 extends BaseActivity {


    @Bind(R.id.et_email)
    EditText et_email;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd2;
    }
    @OnClick({R.id.tv_send_email, R.id.tv_use_phone, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_email: {
                // Trimming first means an entry of only spaces is caught by the empty check rather
                // than by the pattern.
                String account = et_email.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    et_email.setError(getString(R.string.input_no_null));
                    return;
                }
                if (!account.matches("[_a-zA-Z\\d\\-\\./]+@[_a-zA-Z\\d\\-]+(\\.[_a-zA-Z\\d\\-]+)+")) {
                    et_email.setError(getString(R.string.phone_error));
                    return;
                }
                sendResetRequest(account);
            }
            break;
            case R.id.tv_use_phone:
                openActivity(ForgetPwdActivity.class);
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    /**
     * account is final so the callback can pass exactly the validated address on to
     * NewPwdActivity.
     */
    private void sendResetRequest(final String account) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        HttpUtil.getInstance(this).post("http://203.0.113.28:8088/account/BackPass", map, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if ("success".equals(JsonParser.getStatus(result))) {
                    openActivityWithExtra(NewPwdActivity.class, "account", account);
                } else {
                    try {
                        // A reply without a "code" key, or one that is not JSON, throws here. It
                        // is only logged, so no toast appears.
                        String code = new JSONObject(result).getString("code");
                        // 001 and 002 show get_error and 003 shows account_no_exits. Other codes
                        // are silently ignored.
                        if ("001".equals(code) || "002".equals(code)) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.get_error));
                        } else if ("003".equals(code)) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.account_no_exits));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
