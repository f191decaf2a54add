/*
 * Stand-in for SwipeMenuListView: the app inflates it from layouts and uses it as a plain
 * ListView (items, clicks, a context menu), so it is one, with no swipe menu.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
