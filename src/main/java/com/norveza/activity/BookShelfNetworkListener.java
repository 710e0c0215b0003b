package com.norveza.activity;

import java.lang.ref.WeakReference;

import com.norveza.common.SyncListener;

/**
 * Updates the book shelf when a sync has finished.
 */
public final class BookShelfNetworkListener implements SyncListener {
	
	/** The activity ref. */
	private WeakReference<BookShelfActivity> activityRef;

	/**
	 * Instantiates a new book shelf network listener.
	 *
	 * @param bookShelfActivity the book shelf activity
	 */
	public BookShelfNetworkListener(final BookShelfActivity bookShelfActivity) {
		// A weak reference lets the shelf be collected while a sync is still pending.
		activityRef = new WeakReference<BookShelfActivity>(bookShelfActivity);
	}

	@Override
	public final void onSyncResult(final boolean isSuccess) {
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
		// onSyncFinished runs after every sync that reaches a live shelf. Only a successful sync
		// refreshes the data first.
		if (isSuccess) {
			shelfActivity.refreshShelfData();
		}
		shelfActivity.onSyncFinished();
	}
}
