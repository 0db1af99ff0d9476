/*
 * Pages two record fragments: messages at position 0 and images at every other position. Titles
 * come from the string resources in titles, resolved through the application context.
 */
package cn.garlefen.eagleking.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.doorbell.ImgRecordFragment;
import cn.garlefen.eagleking.doorbell.MsgRecordFragment;

public class RecordPagerAdapter extends FragmentPagerAdapter {
    /**
     * The array length sets the page count to two. Its order gives the titles for positions 0 and
     * 1, matching the fragment order in getItem.
     */
    private int[] titles = new int[]{R.string.msg_record, R.string.img_record};
    private Context context;

    public RecordPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // Only the application context is kept, and it is used solely to resolve title strings.
        this.context = context.getApplicationContext();
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields a new ImgRecordFragment.
        if (position == 0) {
            MsgRecordFragment msgRecordFragment = new MsgRecordFragment();
            return msgRecordFragment;
        } else {
            ImgRecordFragment imgRecordFragment = new ImgRecordFragment();
            return imgRecordFragment;
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For example, position 1 gives titles[1 % 2] = titles[1], the image-record title.
        return context.getString(titles[position % titles.length]);
    }
}
