/*
 * Two-page pager for camera messages: position 0 builds the alarm-message fragment and any other
 * position the screenshot fragment, both created with a null argument Bundle; titles are resolved
 * against the application context.
 */
package cn.garlefen.eagleking.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.gwell.GwellMediaFragment;
import cn.garlefen.eagleking.gwell.GwellMsgFragment;

/**
 * 摄像头消息页：报警记录、截图
 */
public class PushPagerAdapter extends FragmentPagerAdapter {
    private int[] titles = new int[]{R.string.gwell_alarm_msg, R.string.gwell_screenshot};
    private Context context;

    public PushPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // Keeps the application context only, so the adapter holds no reference to the hosting
        // Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return GwellMsgFragment.newInstance(null);
        }
        return GwellMediaFragment.newInstance(null);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(titles[position]);
    }
}
