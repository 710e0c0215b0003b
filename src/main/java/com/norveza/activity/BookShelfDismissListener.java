package com.norveza.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

/**
 * Clears the selected books when the dialog is dismissed.
 */
final class BookShelfDismissListener implements OnDismissListener {
	
	/** The activity. */
	final BookShelfActivity activity;

	/**
	 * Instantiates a new book shelf dismiss listener.
	 *
	 * @param bookShelfActivity the book shelf activity
	 */
	BookShelfDismissListener(final BookShelfActivity bookShelfActivity) {
		this.activity = bookShelfActivity;
	}

	@Override
	public final void onDismiss(final DialogInterface arg0) {
		// Setting keepSelection before dismissing keeps selectedBooks across the dismiss;
		// otherwise every dismiss empties the selection.
		if (!(activity.keepSelection)) {
			activity.selectedBooks.clear();
		}

	}
}
