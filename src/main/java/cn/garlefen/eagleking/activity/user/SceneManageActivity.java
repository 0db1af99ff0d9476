/*
 * Shows one page per area in a pager with matching tabs, built from the shared DeviceManager.areas
 * list. When that list is null the title bar still appears but the pager gets no adapter and stays
 * empty.
 */
package cn.garlefen.eagleking.activity.user;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.adapter.AreaPagerAdapter;
import cn.garlefen.eagleking.weight.DisabledViewPager;

public class SceneManageActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tb_title)
    TabLayout tb_title;
    @Bind(R.id.vp_content)
    DisabledViewPager vp_content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scene_manage;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.scene_manage));
        if (DeviceManager.areas != null) {
            AreaPagerAdapter adapter = new AreaPagerAdapter(getSupportFragmentManager(), DeviceManager.areas);
            vp_content.setAdapter(adapter);
            // Called after setAdapter, so the tabs are built from the adapter's pages.
            tb_title.setupWithViewPager(vp_content);
            // With more than four areas the tabs scroll. For example, five areas give
            // MODE_SCROLLABLE, while four or fewer show every tab at once in MODE_FIXED.
            if (DeviceManager.areas != null && DeviceManager.areas.size() > 4) {
                tb_title.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tb_title.setTabMode(TabLayout.MODE_FIXED);
            }
        }
    }

    @OnClick({R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
