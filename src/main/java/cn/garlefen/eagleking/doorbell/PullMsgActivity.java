/*
 * Hosts the record screens as tabs: initData sets the title and shows the back row, initListeners
 * fills the ViewPager from RecordPagerAdapter and links the TabLayout to it, and onClick closes
 * the screen when back is tapped.
 */
package cn.garlefen.eagleking.doorbell;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.adapter.RecordPagerAdapter;

//拉取记录界面
public class PullMsgActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tb_title)
    TabLayout tb_title;
    @Bind(R.id.vp_content)
    ViewPager vp_content;
    /**
     * Public and set to true; nothing in this class reads or changes it.
     */
    public boolean firstLoad = true;


    @Override
    public int getLayoutId() {
        return R.layout.activity_pull_msg;
    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.pull_msg));
        rl_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        RecordPagerAdapter adapter = new RecordPagerAdapter(getSupportFragmentManager(), this);
        vp_content.setAdapter(adapter);
        // setupWithViewPager is called after setAdapter so the tabs are built from the pager's
        // pages and follow its swipes.
        tb_title.setupWithViewPager(vp_content);
    }

    @OnClick(R.id.rl_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
