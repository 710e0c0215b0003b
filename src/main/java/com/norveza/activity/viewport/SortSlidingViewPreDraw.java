/*
 * One-shot pre-draw hook that adds a bar under the sort tabs once the tab view has a width. The
 * bar is 5 pixels high, as wide as one tab, coloured from a resource and set with no margins. The
 * hook moves the bar under the current tab, then unregisters itself so this runs on one pass only.
 */
package com.norveza.activity.viewport;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.norveza.cont3.R;

/**
 * 获取TabView大小，并设置arrowView大小
 */
final class SortSlidingViewPreDraw implements ViewTreeObserver.OnPreDrawListener {
    final SortSlidingView sortView;

    SortSlidingViewPreDraw(SortSlidingView paramSortSlidingView) {
        this.sortView = paramSortSlidingView;
    }

    @Override
    public final boolean onPreDraw() {
        int i = this.sortView.tabView.getWidth();
        if (this.sortView.arrowView == null) {
            this.sortView.arrowView = new View(this.sortView.tabLayout.getContext());
            this.sortView.arrowView.setBackgroundColor(this.sortView.getResources().getColor(R.color.sortslidingview_top_title));
            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(i,
                    5);
            localLayoutParams.addRule(12);
            localLayoutParams.setMargins(0, 0, 0, 0);
            this.sortView.addView(this.sortView.arrowView, localLayoutParams);
            // The offset is width times index, so a 150-wide tab at index 2 puts the bar at 300.
            this.sortView.moveArrowTo(i * this.sortView.currentIndex);
        }
        this.sortView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
