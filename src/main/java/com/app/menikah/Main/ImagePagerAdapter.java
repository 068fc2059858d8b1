/*
 * Pages are plain ImageViews built on demand: instantiateItem creates one for the URL at that
 * position and adds it to the container, destroyItem removes it, and the view itself serves as the
 * page key.
 */
package com.app.menikah.Main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.menikah.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * One image page per photo URL; "null" stands for a missing photo and shows the placeholder.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> images = new ArrayList<>();

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the list rather than replacing it, so calling it twice with the same list shows
     * each photo twice.
     */
    public void addImages(List<String> urls) {
        images.addAll(urls);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder is set first, so it shows while Glide loads and stays when the entry is
        // "null", compared ignoring case.
        imageView.setImageResource(R.drawable.ic_user);
        if (!images.get(position).equalsIgnoreCase("null")) {
            Glide.with(context).load(images.get(position)).into(imageView);
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
