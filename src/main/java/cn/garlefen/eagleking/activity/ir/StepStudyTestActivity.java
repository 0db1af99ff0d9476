/*
 * Shows a titled learning test screen with a visible back area that closes it without any
 * confirmation.
 */
package cn.garlefen.eagleking.activity.ir;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;

public class StepStudyTestActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_step_study_test;
    }

    @Override
    protected void initData() {
        tv_title.setText("智能测试");
        rl_back.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.rl_back)
    public void onClick(View v) {
        // Only the back area's id is handled, so the switch has a single case that finishes the
        // activity.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
        }
    }
}
