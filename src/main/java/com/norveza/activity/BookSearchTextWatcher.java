package com.norveza.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.norveza.common.util.Logger;

/**
 * Watches the search edit box and searches as the text changes.
 */
final class BookSearchTextWatcher implements TextWatcher {
	
	/** The activity. */
final BookSearchResultActivity activity;

	/**
	 * Instantiates a new book search text watcher.
	 *
	 * @param bookSearchResultActivity the book search result activity
	 */
	BookSearchTextWatcher(final BookSearchResultActivity bookSearchResultActivity) {
		this.activity = bookSearchResultActivity;
	}

	
	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		Logger.e(activity.logTag, "onTextChanged：" + s);
		// Clearing the text hides the clear button and shows suggestions for the empty text
		// instead of searching.
		if (TextUtils.isEmpty(s)) {
			activity.clearButton.setVisibility(View.GONE);
			activity.suggestionHelper.show(activity, s.toString(), activity.suggestionList, null);
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
			// While suppressSearch is set, typing still shows the clear button. It neither changes
			// the keyword nor starts a load, so a change made then never triggers a search.
			if (!activity.suppressSearch) {
				activity.keyword = s.toString();
				activity.searchLoader.load(0, s.toString());
			}
		}
	}

	
	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
		Logger.e(activity.logTag, "beforeTextChanged：" + s);
	}

	
	@Override
	public final void afterTextChanged(final Editable s) {
	}

}
