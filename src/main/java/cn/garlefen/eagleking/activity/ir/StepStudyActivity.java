/*
 * 开始学习页面: lets the user pick which kind of infrared device to learn and passes the gateway device
 * on. initData sets the title, shows the back area and reads deviceInfo from the launching bundle,
 * which must have extras. The light button forwards that same deviceInfo to
 * StepStudyLightActivity, and the back area closes the screen.
 */
package cn.garlefen.eagleking.activity.ir;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;

import com.eltezo.zllctl.DeviceInfo;

/**
 * 开始学习页面
 */
public class StepStudyActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    private DeviceInfo deviceInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_step_study;
    }

    @Override
    protected void initData() {
        tv_title.setText("可添加设备");
        rl_back.setVisibility(View.VISIBLE);
        // deviceInfo is null if the bundle lacks it, and is forwarded as it is.
        deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("deviceInfo");
    }

    @OnClick({R.id.rl_back, R.id.btn_light})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_light: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("deviceInfo", deviceInfo);
                openActivityWithBundle(StepStudyLightActivity.class, bundle);
            }
            break;
        }
    }
}
