/*
 * Lets the signed-in user send feedback. initData shows the back bar and the title, and onClick
 * either closes the screen or posts the account, the typed phone and the feedback text to the
 * server. The screen closes with a success toast only when the reply's status is "success"; any
 * other reply, or a failed request, leaves it open with the input still in place.
 */
package cn.garlefen.eagleking.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class AdviceActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.et_advice)
    EditText et_advice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_advice;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.advice));
    }

    @OnClick({R.id.rl_back, R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_commit:
                Map<String, String> params = new HashMap<>();
                // The account comes from the shared DeviceManager.userInfo and not from the form,
                // so the user only fills in phone and message.
                String account = DeviceManager.userInfo.getAccount();
                // Both inputs are trimmed but not checked, so a blank field is sent as an empty
                // string.
                String mobile = et_phone.getText().toString().trim();
                String content = et_advice.getText().toString().trim();
                params.put("account", account);
                params.put("phone", mobile);
                params.put("content", content);
                HttpUtil.getInstance(AdviceActivity.this).post("http://203.0.113.10:8088/Account/InsertFeedBack", params, new HttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        String status = JsonParser.getStatus(result);
                        // Putting the literal first keeps a null status from throwing.
                        if ("success".equals(status)) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.success));
                            finish();
                        }

                    }

                    @Override
                    public void onFailure() {

                    }
                });
                break;
        }
    }
}
