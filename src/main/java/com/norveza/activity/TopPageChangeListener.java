/*
 * ViewPager listener that reacts only to page selection: it stores the new index in currentIndex
 * and passes it to access$3200.
 */
package com.norveza.activity;

import android.support.v4.view.ViewPager;

/**
 * ViewPager切换事件
 */
final class TopPageChangeListener implements ViewPager.OnPageChangeListener {

	/**
	 * activity宿主
	 */
	final OfferWallTopActivity activity;

	private TopPageChangeListener(OfferWallTopActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte parameter is ignored; this overload only calls the private constructor.
	 */
	TopPageChangeListener(OfferWallTopActivity activity, byte defaultValue) {
		this(activity);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		//不需要处理
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		//不需要处理
	}

	@Override
	public final void onPageSelected(int position) {
		// The field is set before the call, so access$3200 sees the same index in currentIndex and
		// in its argument.
		activity.currentIndex = position;
		OfferWallTopActivity.access$3200(activity, activity.currentIndex);
	}
}
