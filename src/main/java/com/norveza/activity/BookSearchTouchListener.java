package com.norveza.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.norveza.common.util.FileUtils;

/**
 * Touch listener of the search result page.
 */
final class BookSearchTouchListener implements OnTouchListener {
	
	/** The activity. */
	final BookSearchResultActivity activity;

	/**
	 * Instantiates a new book search touch listener.
	 *
	 * @param bookSearchResultActivity the book search result activity
	 */
	private BookSearchTouchListener(final BookSearchResultActivity bookSearchResultActivity) {
		this.activity = bookSearchResultActivity;
	}

	/**
	 * The byte argument is ignored; it only gives this package-visible constructor a signature
	 * distinct from the private one.
	 */
	BookSearchTouchListener(final BookSearchResultActivity bookSearchResultActivity, final byte unused) {
		this(bookSearchResultActivity);
	}

	
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		// Only ACTION_DOWN reaches FileUtils. Returning false leaves every event to the view.
		if (event.getAction() != MotionEvent.ACTION_MOVE
				&& event.getAction() != MotionEvent.ACTION_UP) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				FileUtils.onTouchDown(activity);
			}
		}
		return false;
	}
}
