/*
 * Reports a forward fling on the last page of a MyViewPager to its PageEdgeListener; returns
 * false, leaving the event unconsumed.
 */
package com.norveza.activity.viewport;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
    viewpager的手势监听器
 */
final class PagerGestureListener extends GestureDetector.SimpleOnGestureListener {

    final MyViewPager pager;

    private PagerGestureListener(MyViewPager myViewPager) {
        pager = myViewPager;
    }
    PagerGestureListener(MyViewPager myViewPager, byte b) {
        this(myViewPager);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Fires only when the finger moved more than 100 px leftward, faster than 200 px/s, with a
        // listener set and flingEnabled true.
        if (MyViewPager.isLastPage && e1.getX() - e2.getX() > 100.0F
                && Math.abs(velocityX) > 200.0F && pager.pageEdgeListener != null && pager.flingEnabled) {
            pager.pageEdgeListener.onNextPage();
        }

        return false;
    }
}
