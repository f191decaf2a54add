/*
 * Grid that is its own scroll listener. When the last item is visible and scrolling stops, it asks
 * ILoadListener to load more. When the first visible position moves by six or more, it reports
 * direction changes to IScroll. onScroll records the range that onScrollStateChanged tests. Both
 * listeners must be set before scrolling, as neither call is null-checked.
 */
package com.quavelia.ysb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

public class GridViewAddMore extends GridView implements AbsListView.OnScrollListener {

    /**
     * Index just past the last visible item, set in onScroll.
     */
    private int lastVisibleItem;
    private int totalItemCount;
    private boolean isLoding;
    private ILoadListener iloadlisterner;

    /**
     * GridView滑动过程中回调接口
     */
    private IScroll iScroll;

    /**
     * 设置监听接口
     *
     * @param iScroll
     */
    public void setIScroll(IScroll iScroll) {

        this.iScroll = iScroll;
    }

    /**
     * 是否正在上移
     * true表示上移，false表示下移
     */
    private boolean flag = true;

    /**
     * 判定是否真的上移或者下移
     */
    private int n = 0;


    public GridViewAddMore(Context context) {
        super(context);
        init();
    }

    public GridViewAddMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GridViewAddMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setInterface(ILoadListener iloadlisterner) {
        this.iloadlisterner = iloadlisterner;
    }

    /**
     * 上拉刷新接口
     *
     */
    public interface ILoadListener {
        public void onLoad();
    }


    /**
     * GridView滑动接口
     */
    public interface IScroll {
        public void onScroll(boolean up);
    }


    private void init() {
        setOnScrollListener(this);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: first 10, 8 visible, 18 total gives 18 == 18, so onLoad fires once scrolling
        // settles to idle.
        if (totalItemCount == lastVisibleItem && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            iloadlisterner.onLoad();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        //判断如果滑动的位置不一样，并且差值大于6，才算真正触发滑动，改变flag值
        if (n != firstVisibleItem && (n - 6) >= firstVisibleItem) {
            /**
             * 保存当前位置的值用于下次比较
             */
            n = firstVisibleItem;
            // flag makes each direction report once until the direction reverses.
            if (!flag) {
                iScroll.onScroll(true);
                //上移，用于只调用一次接口
                flag = true;
            }
        } else if (n != firstVisibleItem && (n + 6) <= firstVisibleItem) {
            n = firstVisibleItem;
            if (flag) {
                iScroll.onScroll(false);
                //下移，用于只调用一次接口
                flag = false;
            }
        }

        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }
}
