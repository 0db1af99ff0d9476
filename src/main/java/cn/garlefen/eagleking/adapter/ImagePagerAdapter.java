/*
 * Pages through a list of ImageViews supplied by the caller. Instantiating a page adds that view
 * to the container and returns the view itself as the page key, which isViewFromObject compares by
 * identity. Destroying a page removes the view again. setImages must run before the pager queries
 * getCount, since the list is only set there.
 */
package cn.garlefen.eagleking.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private List<ImageView> images;


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = addImageView(container, position);
        return imageView;
    }

    public void setImages(List<ImageView> images) {
        this.images = images;
        // Notifying makes the pager query getCount again and rebuild its pages from the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    public ImageView addImageView(ViewGroup viewGroup, int position) {
        ImageView image = images.get(position);
        // A view can have only one parent, so destroyItem must have removed this ImageView before
        // the same position is instantiated again.
        viewGroup.addView(image);
        return image;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // An identity check is enough here, because instantiateItem returns the very view it
        // added.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(images.get(position));
    }
}
