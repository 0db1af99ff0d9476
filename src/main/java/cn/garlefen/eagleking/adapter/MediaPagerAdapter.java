/*
 * Two-page FragmentPagerAdapter for one doorbell; each page is built with a new Bundle that
 * carries the same DoorBellBean under the "doorBell" key, and page titles come from string
 * resources.
 */
package cn.garlefen.eagleking.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.doorbell.MediaImgFragment;
import cn.garlefen.eagleking.doorbell.MediaVideoFragment;

/**
 * 门铃的媒体：第 0 页图片，第 1 页录像
 */
public class MediaPagerAdapter extends FragmentPagerAdapter {
    private int[] titles = new int[]{R.string.media_img, R.string.media_video};
    private Context context;
    private DoorBellBean doorBell;

    public MediaPagerAdapter(FragmentManager fm, Context context, DoorBellBean doorBell) {
        super(fm);
        // Keeps only the application context, so the adapter does not hold the calling Activity;
        // the context is used only to resolve titles.
        this.context = context.getApplicationContext();
        this.doorBell = doorBell;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("doorBell", doorBell);
        // Any position other than 0 gives the video fragment; getCount limits positions to 0 and
        // 1.
        if (position == 0) {
            return MediaImgFragment.newInstance(bundle);
        }
        return MediaVideoFragment.newInstance(bundle);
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
