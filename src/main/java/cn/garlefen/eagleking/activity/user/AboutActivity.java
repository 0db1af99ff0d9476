/*
 * Shows a static about screen by handing its layout id to BaseActivity and adding no other
 * behaviour.
 */
package cn.garlefen.eagleking.activity.user;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;

public class AboutActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }
}
