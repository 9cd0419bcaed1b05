/*
 * Shows images in a black full-screen ViewPager built in code, one ImageView per address. onCreate
 * fills urls through readUrls before the adapter is set, then moves to the start page. The adapter
 * creates each page's ImageView on demand, loads it with ImageLoader, and removes it when the
 * pager drops the page. A subclass can override readUrls to supply the addresses and start page
 * another way.
 */
package com.evvenix.module.sns.topic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvenix.bean.UrlsBean;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Full-screen pages of images, one per address, starting at the given one. Opened with
 * "key_urls" (UrlsBean list) and "key_current_pos".
 */
public class ImagePagerActivity extends BaseActivity {

    protected final ArrayList<String> urls = new ArrayList<String>();

    protected ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int start = readUrls(getIntent());
        pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.getInstance().displayImage(urls.get(position), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This is set after the adapter so that the page exists. With five addresses and
        // "key_current_pos" 2, the third image shows first.
        pager.setCurrentItem(start);
    }

    /**
     * Fills urls from the extras and returns the page to start at.
     */
    protected int readUrls(Intent intent) {
        ArrayList<UrlsBean> list = intent.getParcelableArrayListExtra("key_urls");
        // "key_urls" must be present, because the loop reads the list without a null check.
        for (UrlsBean bean : list) {
            urls.add(bean.getUrl());
        }
        return intent.getIntExtra("key_current_pos", 0);
    }
}
