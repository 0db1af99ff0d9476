/*
 * Activity that supplies the init layout and sends taps on the login button, wired through
 * @OnClick, to its private login method.
 */
package cn.garlefen.eagleking.gwell;

import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;

public class GwellInitActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_init;
    }

    @OnClick(R.id.btn_login)
    public void onClick() {
        login();
    }

    private void login() {

    }
}
