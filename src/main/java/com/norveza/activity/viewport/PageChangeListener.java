/*
 * Page-change listener for MyViewPager that keeps the static MyViewPager.isLastPage flag in step
 * with the selected page; PagerGestureListener reads that flag before reporting a forward fling.
 */
package com.norveza.activity.viewport;

import android.support.v4.view.ViewPager;

/**
    翻页监听器
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final MyViewPager viewPager;

    PageChangeListener(MyViewPager myViewPager) {
        viewPager = myViewPager;
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
        if (viewPager.pageEdgeListener != null) {
            PageEdgeListener listener = viewPager.pageEdgeListener;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (viewPager.pageEdgeListener != null) {
            PageEdgeListener listener = viewPager.pageEdgeListener;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // The last page is index pageViews.size() - 1, so with 4 page views only selecting
        // position 3 sets the flag; any other position clears it.
        if (position == viewPager.pageViews.size() - 1) {
            MyViewPager.isLastPage = true;
        } else {
            MyViewPager.isLastPage = false;
        }
        if (viewPager.pageEdgeListener != null) {
            PageEdgeListener listener = viewPager.pageEdgeListener;
        }
    }
}
