/*
 * One-shot pre-draw listener that creates the sliding tab indicator once the first tab has been
 * laid out and has a width.
 */
package com.norveza.activity.viewport;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.norveza.cont3.R;

final class SlidingViewPreDrawListener implements
		ViewTreeObserver.OnPreDrawListener {
	final RecommendTabSlidingView tabView;
	
	private final int height;
	private final int topMargin;
	private final int bottomMargin;
	
	SlidingViewPreDrawListener(RecommendTabSlidingView tabView,
			int height, int topMargin, int bottomMargin) {
		this.tabView = tabView;
		this.height = height;
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;
	}

	@Override
	public final boolean onPreDraw() {
		// The indicator is the first tab's width minus the inset; for example 120 px with a 20 px
		// inset gives 100 px.
		int width = tabView.firstTab.getWidth() - tabView.indicatorInset;

		// The indicator is created only once, so a second pass adds no second view.
		if (tabView.indicatorView == null) {
			tabView.indicatorView = new View(tabView.tabsLayout.getContext());
			tabView.indicatorView.setBackgroundColor(tabView.getResources().getColor(
					R.color.slidingview_top_title));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					width, height);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.setMargins(0, topMargin, 0, bottomMargin);
			tabView.addView(tabView.indicatorView, lp);
			// Moves the indicator under the current tab; for example index 2 with width 100 gives
			// an offset of 200.
			tabView.moveIndicator(tabView.currentIndex * width);
		}

		// The listener removes itself and returns true so the frame is still drawn.
		tabView.getViewTreeObserver().removeOnPreDrawListener(this);

		return true;
	}
}
