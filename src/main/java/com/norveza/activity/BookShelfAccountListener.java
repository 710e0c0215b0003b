package com.norveza.activity;

import com.norveza.callback.OnCompleteListener;
import com.norveza.common.DatabaseProxy;
import com.norveza.database.dao.RedDot;

/**
 * Opens the account screen and records the personal center red dot.
 */
final class BookShelfAccountListener implements OnCompleteListener {
	
	/** The activity. */
	final BookShelfActivity activity;

	/**
	 * Instantiates a new book shelf account listener.
	 *
	 * @param bookShelfActivity the book shelf activity
	 */
	BookShelfAccountListener(final BookShelfActivity bookShelfActivity) {
		this.activity = bookShelfActivity;
	}

	@Override
	public final void onComplete() {
		// The account screen opens first, then the red dot is recorded. The getInstance() result
		// is unused because saveRecord is called statically.
		AccountActivity.start(activity);
		DatabaseProxy.getInstance();
		DatabaseProxy.saveRecord(RedDot.personal_center_red_dot);
	}							

}
