/*
 * Runs a three-page picture guide in a ViewPager that leads to the login screen. Reaching the last
 * page reveals the openApp button with an opening animation, and leaving it plays a closing one
 * and hides it. Touches on the last picture go to onTouch, which keeps the ViewPager from taking
 * the drag. A leftward swipe on that page opens login and finishes, just as the button does. The
 * back key exits through AppManager.
 */
package com.quavelia.ysb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelia.ysb.utlis.AppManager;

import java.util.ArrayList;

/**
 * 使用说明界面
 *
 */
public class ActivityShow extends BaseActivity implements View.OnTouchListener {

    /**
     * The pages are the three image views kept in pageview; the adapter hands out these same
     * instances, so each must be removed from the pager before it can be added again.
     */
    private ViewPager viewpager_show;
    private ArrayList<View> pageview;

    // 一开始触屏的坐标
    private float startX;
    private float startY;
    private float offsetX;
    private float offsetY;

    /**
     * Index of the selected page, set by onPageSelected; 2 is the last picture, where a left swipe
     * leaves the guide.
     */
    private int page = 0;

    private ImageView iv3;

    private TextView openApp;

    private Context mContext;

    /**
     * True while openApp is shown, so the closing animation runs only when leaving the last page
     * and not on every change between the first two.
     */
    private boolean clossAnimail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_show);

        pageview = new ArrayList<View>();
        mContext = this;

        initView();
        initData();
    }

    private void initData() {
        // 加载图片
        ImageView iv1 = new ImageView(this);
        iv1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv1.setImageResource(R.drawable.instructions_imager_one);
        iv1.setScaleType(ImageView.ScaleType.FIT_XY);

        ImageView iv2 = new ImageView(this);
        iv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv2.setImageResource(R.drawable.instructions_imager_two);
        iv2.setScaleType(ImageView.ScaleType.FIT_XY);

        iv3 = new ImageView(this);
        iv3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv3.setImageResource(R.drawable.instructions_imager_three);
        iv3.setScaleType(ImageView.ScaleType.FIT_XY);
        // Only the third picture gets the touch listener, so the swipe-to-leave gesture works on
        // the last page alone.
        iv3.setOnTouchListener(this);

        pageview.add(iv1);
        pageview.add(iv2);
        pageview.add(iv3);

        // setAdapter comes after pageview is filled because getCount reads its size when the pager
        // is bound.
        viewpager_show.setAdapter(mPagerAdapter);
        viewpager_show.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                page = arg0;
                if (arg0 == 2) {
                    System.out.println("中断");
                    // 重点， 通知Android， ViewPager中断对事件的拦截， 子view重新享有事件处理权利
                    iv3.getParent().requestDisallowInterceptTouchEvent(true);
                    openApp.setVisibility(View.VISIBLE);
                    openApp.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.open));
                    // 打开动画还没执行完
                    clossAnimail = true;
                    // A new click listener replaces the old one each time the last page is
                    // selected; the button, like the swipe, opens login and finishes this guide so
                    // back does not return to it.
                    openApp.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent i1 = new Intent(mContext, ActivityLogin.class);
                            startActivity(i1);
                            finish();
                        }
                    });
                } else if (clossAnimail) {
                    openApp.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.close));
                    openApp.setVisibility(View.GONE);
                    clossAnimail = false;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Created as a field initializer before onCreate runs, but it reads pageview only when the
     * pager calls it, by which time initData has filled the list.
     */
    PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return pageview.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key, so reference identity is
            // enough to match them.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageview.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageview.get(position));
            return pageview.get(position);
        }
    };

    private void initView() {
        viewpager_show = (ViewPager) findViewById(R.id.viewpager_show);
        openApp = (TextView) findViewById(R.id.openApp);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 获得ViewPager的父容器的事件拦截权， 此处基本可以理解为取消拦截， 恢复原有的
                viewpager_show.requestDisallowInterceptTouchEvent(false);
                // Example: down at (300, 400) and up at (200, 420) gives offsetX -100 and offsetY
                // 20; the move counts as horizontal and is below -5, so on page 2 the guide opens
                // login.
                offsetX = event.getX() - startX;
                offsetY = event.getY() - startY;
                // 水平滑动
                if (Math.abs(offsetX) > Math.abs(offsetY)) {
                    if (offsetX < -5) {
                        System.out.println("left");
                        if (page == 2) {
                            // 去掉父容器拦截权
                            iv3.getParent().requestDisallowInterceptTouchEvent(false);
                            Intent i1 = new Intent(mContext, ActivityLogin.class);
                            startActivity(i1);
                            finish();
                        }
                    } else if (offsetX > 5) {
                        System.out.println("right");
                    }
                } else {
                    if (offsetY < -5) {
                        System.out.println("up");
                    } else if (offsetY > 5) {
                        System.out.println("down");
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 请求父容器的事件拦截权， 从ViewPager中断ViewPager自身对事件的拦截
                viewpager_show.requestDisallowInterceptTouchEvent(true);
                break;
            // A cancelled gesture hands interception back to the pager, as ACTION_UP does, so
            // later swipes still turn pages.
            case MotionEvent.ACTION_CANCEL:
                viewpager_show.requestDisallowInterceptTouchEvent(false);
                break;

            default:
                break;
        }
        // Returning true claims the whole gesture for this image, which is what lets MOVE and UP
        // events arrive here.
        return true;
    }

    // 按键抬起事件
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back calls AppManager.AppExit on key up, and the event is still passed on to the
        // superclass afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                AppManager.AppExit(this);
                break;

            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }
}
