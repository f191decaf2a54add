package com.quavelia.ysb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that calls onLoad when scrolling stops with the last row on screen, so the screen
 * can load its next page.
 */
public class ListViewAddMore extends ListView implements AbsListView.OnScrollListener {

    private int lastVisibleItem;
    private int totalItemCount;
    private ILoadListener iloadlisterner;

    public ListViewAddMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setInterface(ILoadListener iloadlisterner) {
        this.iloadlisterner = iloadlisterner;
    }

    /**
     * 上拉加载更多接口
     */
    public interface ILoadListener {
        public void onLoad();
    }

    private void init() {
        // The list is its own scroll listener; setting another one replaces it and stops onLoad.
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // iloadlisterner must be set before the list scrolls.
        if (totalItemCount == lastVisibleItem && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            iloadlisterner.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // One past the last visible index, so it equals totalItemCount at the bottom.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }
}
