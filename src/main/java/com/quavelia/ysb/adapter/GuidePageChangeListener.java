package com.quavelia.ysb.adapter;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.quavelia.ysb.ActivityDetailGoods;
import com.quavelia.ysb.R;

import java.util.List;

/**
 * Follows the goods photo pager: the dot of the current page is the focused one, and
 * ActivityDetailGoods.imageSeat holds the current page for delete and set-thumbnail.
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	private List<ImageView> imageViews;

	/**
	 * Made when the pager gets its pages, which shows the first one.
	 */
	public GuidePageChangeListener(List<ImageView> imageViews, ActivityDetailGoods activity) {
		this.imageViews = imageViews;
		ActivityDetailGoods.imageSeat = 0;
	}

	@Override
	public void onPageSelected(int position) {
		ActivityDetailGoods.imageSeat = position;
		for (int i = 0; i < imageViews.size(); i++) {
			if (i == position) {
				imageViews.get(i).setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				imageViews.get(i).setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
