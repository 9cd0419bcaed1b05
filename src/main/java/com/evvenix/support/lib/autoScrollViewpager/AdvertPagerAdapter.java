/*
 * Serves each advert image as a full-bleed ImageView page for a ViewPager. setInfiniteLoop
 * switches getCount between the real advert count and Integer.MAX_VALUE. instantiateItem wraps any
 * position back onto the list, so both modes use the same page builder. The ImageView itself is
 * the page object, which is why isViewFromObject compares the two directly.
 */
package com.evvenix.support.lib.autoScrollViewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvenix.DisplayOptions;
import com.evvenix.bean.AdvertBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One page per advert image. In an infinite loop the pages repeat the adverts without end, so
 * page n shows advert n modulo their number.
 */
public class AdvertPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<AdvertBean> adverts;
    private boolean infiniteLoop;

    public AdvertPagerAdapter(Context context, List<AdvertBean> adverts) {
        this.context = context;
        this.adverts = adverts;
    }

    public AdvertPagerAdapter setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
        return this;
    }

    @Override
    public int getCount() {
        // With no adverts the count stays 0 even in a loop, so no page is requested and the modulo
        // in instantiateItem never divides by zero.
        return infiniteLoop && !adverts.isEmpty() ? Integer.MAX_VALUE : adverts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Example: with 3 adverts, page 7 gives 7 % 3 = 1, the second advert.
        ImageLoader.getInstance().displayImage(adverts.get(position % adverts.size()).getImage(), image,
                DisplayOptions.coverOptions);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
