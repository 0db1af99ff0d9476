/*
 * Builds a tabbed pager with one LinkageSensorFragment for each entry of the shared
 * DeviceManager.groups list, and gives each fragment its group and index through its arguments.
 * initData relies on the bound view fields. It fills the adapter first and only then attaches the
 * adapter to the pager and the pager to the tab strip, so the tabs are created from the full page
 * list.
 */
package cn.garlefen.eagleking.activity.linkage;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.fragment.LinkageSensorFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one tab per sensor group held in DeviceManager.groups and passes a result from the
 * screen opened with request code 0 back to its own caller.
 */
public class LinkageSensorActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tl_tab)
    TabLayout tl_tab;
    @Bind(R.id.vp_content)
    ViewPager vp_content;
    private SensorPagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_linkage_sensor;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.sensor_tragger));
        // Fragments are created up front, one per group in list order, so page i shows
        // DeviceManager.groups.get(i); an empty list gives zero pages and no tabs.
        adapter = new SensorPagerAdapter(getSupportFragmentManager());
        //传感器分组
        for (int i = 0; i < DeviceManager.groups.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("groupInfo", DeviceManager.groups.get(i));
            bundle.putInt("position", i);
            adapter.addFragment(new LinkageSensorFragment(), bundle);

        }
        vp_content.setAdapter(adapter);
        // setupWithViewPager builds one tab per adapter page and takes each tab's text from
        // getPageTitle, which here is always the empty string.
        tl_tab.setupWithViewPager(vp_content);
        if (tl_tab.getChildCount() >= 5) {
            tl_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    @OnClick({R.id.rl_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Keeps the fragments added by initData in a list and hands back those same instances by
     * position, so the page count is just the list size.
     */
    private class SensorPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public SensorPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Arguments have to be set before the fragment is attached; that holds here because every
         * call happens before the adapter reaches the pager. A null bundle leaves the fragment
         * without arguments.
         */
        public void addFragment(Fragment fragment, Bundle bundle) {
            if (bundle != null)
                fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves this screen open.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
