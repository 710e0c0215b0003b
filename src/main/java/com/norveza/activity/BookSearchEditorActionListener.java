package com.norveza.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/**
 * Starts a search when the keyboard's search action is pressed.
 */
final class BookSearchEditorActionListener implements OnEditorActionListener {
	/** The activity. */
final BookSearchResultActivity activity;

	/**
	 * Instantiates a new book search editor action listener.
	 *
	 * @param bookSearchResultActivity the book search result activity
	 */
	BookSearchEditorActionListener(final BookSearchResultActivity bookSearchResultActivity) {
		this.activity = bookSearchResultActivity;
	}

	
	@Override
	public final boolean onEditorAction(final TextView v, final int actionId,
			final KeyEvent event) {
		boolean result = false;
		// Only the search action is consumed and reported as handled; any other action returns
		// false, so the text view applies its own default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.doSearch();
			result = true;
		}
		return result;
	}
}
