/*
 * Hosts the media-record screen, a tab strip over a pager whose pages come from a
 * MediaPagerAdapter. The adapter is built for the doorbell read from the launching intent's
 * "doorBell" extra. initData sets the title, shows the back button and reads that bell.
 * initListeners builds the pager adapter and links the tabs. The back button finishes the
 * activity.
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
import cn.garlefen.eagleking.adapter.MediaPagerAdapter;
import cn.garlefen.eagleking.bean.DoorBellBean;

public class MediaRecordActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tb_title)
    TabLayout tb_title;
    @Bind(R.id.vp_content)
    ViewPager vp_content;
    private DoorBellBean doorBell;
    public boolean loaded = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_media_record;
    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.media_msg));
        rl_back.setVisibility(View.VISIBLE);
        // Must run before initListeners, which passes doorBell to the pager adapter.
        doorBell = (DoorBellBean) getIntent().getSerializableExtra("doorBell");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initListeners() {
        // The activity is passed both as itself and through its support fragment manager, together
        // with the bell read in initData.
        MediaPagerAdapter pagerAdapter = new MediaPagerAdapter(getSupportFragmentManager(), this, doorBell);
        vp_content.setAdapter(pagerAdapter);
        // setupWithViewPager takes the tab labels from the pager adapter's page titles and keeps
        // the selected tab and page in step.
        tb_title.setupWithViewPager(vp_content);
    }

    @OnClick({R.id.rl_back})
    public void onClick(View v) {
        // Only rl_back is routed here, so every handled click finishes the activity.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }


    }

}
