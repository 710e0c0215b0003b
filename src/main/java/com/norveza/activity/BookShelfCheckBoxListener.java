package com.norveza.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Keeps the book shelf's flag in step with its check box.
 */
final class BookShelfCheckBoxListener implements OnClickListener {
	
	/** The activity. */
	final BookShelfActivity activity;

	/**
	 * Instantiates a new book shelf check box listener.
	 *
	 * @param bookShelfActivity the book shelf activity
	 */
	BookShelfCheckBoxListener(final BookShelfActivity bookShelfActivity) {
		this.activity = bookShelfActivity;
	}

	@Override
	public final void onClick(final View v) {
		// The flag copies the box on every click and is read later when book marks are deleted.
		if (activity.deleteFileCheckBox.isChecked()) {
			activity.deleteFileChecked = true;
		} else {
			activity.deleteFileChecked = false;
		}
	}

}
