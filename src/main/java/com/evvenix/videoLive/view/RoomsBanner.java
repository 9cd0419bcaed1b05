/*
 * Advert banner view. setAdverts builds an endlessly looping AutoScrollViewPager over the adverts
 * and one indicator dot per advert, starts scrolling every 2500 ms, and only then attaches the
 * inflated layout to itself. refreshAdverts rebuilds the dots and notifies the pager adapter about
 * the same list object. Each time the dots are built, a new page listener is installed that maps
 * the looping pager position onto a dot index with position % size.
 */
package com.evvenix.videoLive.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evvenix.bean.AdvertBean;
import com.evvenix.support.lib.autoScrollViewpager.AutoScrollViewPager;
import com.evvenix.support.lib.autoScrollViewpager.AdvertPagerAdapter;
import com.evvenix.videoLive.R;

import java.util.List;

/**
 * 直播间顶部的广告栏
 * 
 */
public class RoomsBanner extends FrameLayout {

	private Context context;
	private View rootView;
	private AutoScrollViewPager viewPager; // 广告栏
	private AdvertPagerAdapter pagerAdapter; // viewpager适配器
	private LinearLayout pointLayout; // 底部的点指示器布局
	private List<AdvertBean> advertList; // 广告栏数据

	@SuppressLint("NewApi")
	public RoomsBanner(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		this.context = context;
		initView();
	}

	public RoomsBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public RoomsBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public RoomsBanner(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		// Inflated without a parent and attached only in setAdverts, so a banner given no adverts
		// stays empty.
		rootView = LayoutInflater.from(context).inflate(R.layout.rooms_banner,
				null);
		viewPager = (AutoScrollViewPager) rootView
				.findViewById(R.id.room_banner_viewpager);
		pointLayout = (LinearLayout) rootView
				.findViewById(R.id.banner_point_layout);
	}

	public void setAdverts(List<AdvertBean> list) {
		// The reference is stored even when the list is empty, and refreshAdverts later rereads
		// this same list.
		this.advertList = list;
		if (advertList == null || advertList.size() == 0) {
			return;
		}

		pagerAdapter = new AdvertPagerAdapter(context, advertList);
		// With the loop on, pager positions run past the list size, and onPageSelected folds them
		// back with modulo.
		pagerAdapter.setInfiniteLoop(true);
		viewPager.setAdapter(pagerAdapter);

		addPointIndicators(pointLayout, R.layout.news_advert_point,
				R.id.ad_item_v, R.drawable.news_advert_dot_p,
				R.drawable.news_advert_dot_d);
		viewPager.setInterval(2500L);
		viewPager.startAutoScroll();
		this.addView(rootView);

	}

	/**
	 * Does nothing until setAdverts has built the adapter.
	 */
	public void refreshAdverts() {
		if (pagerAdapter == null || advertList == null
				|| advertList.size() == 0) {
			return;
		}

		// The dots are built again, so there is one for each advert now in the list.
		addPointIndicators(pointLayout, R.layout.news_advert_point,
				R.id.ad_item_v, R.drawable.news_advert_dot_p,
				R.drawable.news_advert_dot_d);
		pagerAdapter.notifyDataSetChanged();
	}

	/** 加载指示点, layout 指示点的父布局, pointId 指示点layout的id, pointItemId 指示点的id,
	 * positive 选中图标, negative 未选中图标 */
	private void addPointIndicators(final LinearLayout layout,
			final int pointId, final int pointItemId, final int positive,
			final int negative) {
		// Old dots are removed first, so repeated calls do not pile them up.
		layout.removeAllViewsInLayout();
		if (null != layout) {
			LayoutInflater inflater = LayoutInflater.from(context);
			for (int i = 0; i < advertList.size(); i++) {
				View child = inflater.inflate(pointId, null);
				layout.addView(child);
			}
			if (advertList.size() > 0) {
				// Only the first dot gets the selected background; the others keep the one from
				// the dot layout.
				View img = layout.getChildAt(0)
						.findViewById(pointItemId); // 选中第一个指示点
				img.setBackgroundResource(positive);
			}
		}
		// Replaces any earlier listener, and the positions it tracks start again at 0.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			int currentPosition = 0; // 当前图片索引
			int lastPosition = 0; // 前一索引

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				int size = advertList.size();
				if (size == 0)
					return;
				// Example: with 3 adverts, pager position 7 selects dot 1.
				currentPosition = position % size;
				// The previous dot is reset before the new one is marked, and lastPosition keeps
				// the new index for the next change.
				View imgLast = layout.getChildAt(lastPosition)
						.findViewById(pointItemId);
				imgLast.setBackgroundResource(negative);
				View img = layout.getChildAt(currentPosition)
						.findViewById(pointItemId);
				img.setBackgroundResource(positive);
				lastPosition = currentPosition;
			}
		});
	}

}
