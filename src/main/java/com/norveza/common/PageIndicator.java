/*
 * Indicators implement this and also receive the pager's page-change callbacks, because it extends
 * OnPageChangeListener. setOnPageChangeListener takes a further listener.
 */
package com.norveza.common;

import android.support.v4.view.ViewPager;

/**
 * A view that shows which page of a ViewPager is current.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void notifyDataSetChanged();
}
