package com.norveza.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.norveza.common.NetworkPermissionManager;
import com.norveza.database.model.BookMarkInfo;

/**
 * Handles a click on a book mark of the book shelf.
 */
final class BookShelfBookMarkClickListener implements OnClickListener {
	
	/** The activity. */
	final BookShelfActivity activity;
	
	/** The book mark info. */
	private final BookMarkInfo bookMarkInfo;

	/**
	 * Instantiates a new book shelf book mark click listener.
	 *
	 * @param bookShelfActivity the book shelf activity
	 * @param info its book mark info
	 */
	BookShelfBookMarkClickListener(final BookShelfActivity bookShelfActivity, final BookMarkInfo info) {
		this.activity = bookShelfActivity;
		this.bookMarkInfo = info;
	}

	@Override
	public final void onClick(final View v) {
		// The menu closes first, and permission 3 is forbidden before the click is handled, so
		// onBookMarkClick always runs with it already forbidden.
		activity.closeMenu();
		NetworkPermissionManager.getInstance().forbid(3);
		activity.onBookMarkClick(bookMarkInfo);
	}

}
