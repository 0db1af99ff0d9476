/*
 * Shows the activity_my_device layout and adds nothing to BaseActivity's setup.
 */
package cn.garlefen.eagleking.activity;

import cn.garlefen.eagleking.R;

public class MyDeviceActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_device;
    }

    @Override
    protected void initData() {
        super.initData();
    }
}
