/*
 * One-shot pre-draw hook that creates the search tab strip's underline indicator once the tab view
 * has a measured width. It sizes the indicator to the tab width minus indicatorInset and places it
 * at the bottom with the given margin. It then moves the indicator under the current tab and
 * unregisters itself.
 */
package com.norveza.activity.viewport;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.norveza.cont3.R;

final class SearchTabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final BookSearchTabSlidingView tabView;

    private final int lineHeight;

    private final int bottomMargin;

    SearchTabPreDrawListener(BookSearchTabSlidingView tabSlidingView,
            final int height, final int margin) {
        tabView = tabSlidingView;
        lineHeight = height;
        bottomMargin = margin;
    }

    @Override
    public final boolean onPreDraw() {
        // Both the indicator width and the per-tab offset use this value: with width 200 and inset
        // 20, the indicator is 180 wide and tab 2 sits at 360.
        int i = tabView.tabView.getWidth() - tabView.indicatorInset;
        if (tabView.indicatorView == null) {
            tabView.indicatorView = new View(tabView.tabLayout.getContext());
            tabView.indicatorView
                    .setBackgroundColor(tabView.getResources()
                            .getColor(
                                    R.color.booksearch_tabslidingview_top_title_press));
            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(i,
                    lineHeight);
            localLayoutParams.addRule(12);
            localLayoutParams.setMargins(0, 0, 0, bottomMargin);
            tabView.addView(tabView.indicatorView, localLayoutParams);
            tabView.moveIndicatorTo(i * tabView.currentIndex);
        }
        // Because the listener removes itself on its first pass, later draws skip this work.
        tabView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
