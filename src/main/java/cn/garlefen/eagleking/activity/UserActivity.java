/*
 * 用户信息: shows the user-information screen, supplying only its layout to BaseActivity.
 */
package cn.garlefen.eagleking.activity;

import cn.garlefen.eagleking.R;

/**
 * 用户信息
 */
public class UserActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_user;
    }
}
