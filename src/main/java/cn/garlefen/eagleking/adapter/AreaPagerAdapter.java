/*
 * Builds one SceneDevicesFragment per AreaBean for a fragment pager, passing the area to its
 * fragment as a serializable argument and showing the area's name as the page title. The page
 * count follows the size of the list given to the constructor.
 */
package cn.garlefen.eagleking.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.garlefen.eagleking.bean.AreaBean;
import cn.garlefen.eagleking.fragment.SceneDevicesFragment;

import java.util.List;

public class AreaPagerAdapter extends FragmentPagerAdapter {
    List<AreaBean> areas;

    public AreaPagerAdapter(FragmentManager fm, List<AreaBean> areas) {
        super(fm);
        this.areas = areas;
    }

    @Override
    public Fragment getItem(int position) {
        SceneDevicesFragment fragment = new SceneDevicesFragment();
        Bundle bundle = new Bundle();
        // The whole AreaBean goes under the key "scene". FragmentPagerAdapter calls getItem only
        // when it has no fragment yet for that position.
        bundle.putSerializable("scene", areas.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo folds any position back into the list. For example, position 5 with 3 areas
        // reads index 2.
        return areas.get(position % areas.size()).name;
    }

}
