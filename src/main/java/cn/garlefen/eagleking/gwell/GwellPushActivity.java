/*
 * Shows a tabbed pager whose pages come from PushPagerAdapter. initData sets the title and reveals
 * the back button. initListeners gives the pager its adapter and links the tab strip to it.
 * onClick closes the screen when back is pressed.
 */
package cn.garlefen.eagleking.gwell;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.adapter.PushPagerAdapter;

public class GwellPushActivity extends BaseActivity {

    @Bind(R.id.rl_back)
    RelativeLayout rl_back;

    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.tb_title)
    TabLayout tb_title;

    @Bind(R.id.vp_content)
    ViewPager vp_content;

    public boolean isFirstLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_push;
    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.pull_msg));
        rl_back.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.rl_back})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListeners() {
        PushPagerAdapter adapter = new PushPagerAdapter(getSupportFragmentManager(), this);
        vp_content.setAdapter(adapter);
        // The adapter is set first, so that the tab strip takes its tab count and titles from it
        // when linked.
        tb_title.setupWithViewPager(vp_content);
    }
}
