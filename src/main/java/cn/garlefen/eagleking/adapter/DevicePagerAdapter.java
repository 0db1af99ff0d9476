/*
 * Builds one MyDevicesFragment per title string, passing the title to the fragment under the
 * argument key "title". The same string is used as the page label, and the page count is the
 * number of titles.
 */
package cn.garlefen.eagleking.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.garlefen.eagleking.fragment.MyDevicesFragment;

import java.util.List;

public class DevicePagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    public DevicePagerAdapter(FragmentManager fm  ,List<String> titles ) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        MyDevicesFragment fragment = new MyDevicesFragment();
        Bundle bundle = new Bundle();
        // Each fragment receives only its title string; FragmentPagerAdapter reuses an existing
        // fragment for a position instead of calling getItem again.
        bundle.putString("title",titles.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index in range. For example, position 4 with 3 titles shows
        // titles.get(1).
        return titles.get(position % titles.size());
    }
}
