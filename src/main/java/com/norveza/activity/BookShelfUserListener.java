package com.norveza.activity;

import java.lang.ref.WeakReference;
import java.util.List;

import com.norveza.book.data.CheckBookUpdateInfo;
import com.norveza.common.UpdateCallback;

/**
 * Refreshes the book shelf data when an update check returns code 3.
 */
public final class BookShelfUserListener implements UpdateCallback {
	
	/** The activity ref. */
	private WeakReference<BookShelfActivity> activityRef;

	/**
	 * Instantiates a new book shelf user listener.
	 *
	 * @param bookShelfActivity the book shelf activity
	 */
	public BookShelfUserListener(final BookShelfActivity bookShelfActivity) {
		// A weak reference lets the shelf be collected while an update check is still pending.
		activityRef = new WeakReference<BookShelfActivity>(bookShelfActivity);
	}

	@Override
	public final void onResult(final int resultCode,
			final List<CheckBookUpdateInfo> updateList) {
		// Results are dropped once the shelf is gone or finishing. Only result code 3 refreshes
		// the shelf data.
		if (activityRef == null) {
			return;
		}
		BookShelfActivity shelfActivity = activityRef.get();
		if (shelfActivity == null) {
			return;
		}
		if (shelfActivity.isFinishing()) {
			return;
		}
		if (resultCode == 3) {
			activityRef.get().refreshShelfData();
		}
	}
}
