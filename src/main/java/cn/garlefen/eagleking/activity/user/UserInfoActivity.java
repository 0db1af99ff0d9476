/*
 * Shows the account and nickname from DeviceManager.userInfo and lets the user rename themselves.
 * A tap on the nickname row opens an edit dialog, and its input is posted to the server with the
 * account. Only a "success" reply updates both the label and the shared userInfo, which
 * UserActivity reads again in onResume.
 */
package cn.garlefen.eagleking.activity.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.dialog.CommonEditDialog;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class UserInfoActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_account)
    TextView tv_account;
    @Bind(R.id.rl_nickname)
    RelativeLayout rl_nickname;
    @Bind(R.id.tv_nickname)
    TextView tv_nickname;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.user_info));
        // Read once at creation: the account does not change on this screen, and the nickname
        // label is updated directly after a rename.
        tv_account.setText(DeviceManager.userInfo.getAccount());
        tv_nickname.setText(DeviceManager.userInfo.getNick_name());
    }

    @OnClick({R.id.rl_back, R.id.rl_nickname})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_nickname:
                showNicknameDialog();
                break;
        }
    }

    private void showNicknameDialog() {
        CommonEditDialog dialog = new CommonEditDialog();
        dialog.setHint(getString(R.string.input_nickname));
        dialog.setListener(new CommonEditDialog.InputListener() {
            @Override
            public void onInput(final String nickname) {
                Map<String, String> params = new HashMap<>();
                params.put("account", DeviceManager.userInfo.getAccount());
                params.put("nickname", nickname);
                HttpUtil.getInstance(getApplicationContext()).post("http://203.0.113.10:8088/Account/UpdateName", params, new HttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        String status = JsonParser.getStatus(result);
                        if ("success".equals(status)) {
                            // The label and the shared model change together, so they stay in
                            // step; a failed or rejected request changes neither and shows no
                            // message.
                            tv_nickname.setText(nickname);
                            DeviceManager.userInfo.setNick_name(nickname);
                            ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));

                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
        // The tag lets the fragment manager identify this dialog.
        dialog.show(getSupportFragmentManager(), "CommonEditDialog");
    }
}
