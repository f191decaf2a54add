/*
 * Stand-in for xUtils 2's PauseOnScrollListener: a list scroll listener that holds back a
 * BitmapUtils' loads while the list scrolls (by touch and/or fling, as configured) and lets them go
 * on once it is idle.
 */
package com.lidroid.xutils.bitmap;

import android.widget.AbsListView;

import com.lidroid.xutils.BitmapUtils;

public class PauseOnScrollListener implements AbsListView.OnScrollListener {

	private final BitmapUtils bitmapUtils;
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;

	public PauseOnScrollListener(BitmapUtils bitmapUtils, boolean pauseOnScroll, boolean pauseOnFling) {
		this.bitmapUtils = bitmapUtils;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			bitmapUtils.resume();
		} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			if (pauseOnScroll)
				bitmapUtils.pause();
		} else if (scrollState == SCROLL_STATE_FLING) {
			if (pauseOnFling)
				bitmapUtils.pause();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
