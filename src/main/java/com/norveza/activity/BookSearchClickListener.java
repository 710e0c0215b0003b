package com.norveza.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.norveza.common.util.Logger;

/**
 * Handles clicks on the search edit box.
 */
final class BookSearchClickListener implements OnClickListener {
	/** The activity. */
	final BookSearchResultActivity activity;

	/**
	 * Instantiates a new book search click listener.
	 *
	 * @param bookSearchResultActivity the book search result activity
	 */
	BookSearchClickListener(final BookSearchResultActivity bookSearchResultActivity) {
		this.activity = bookSearchResultActivity;
	}

	
	@Override
	public final void onClick(final View view) {
		Logger.e(activity.logTag, "点击编辑框。。。");
		// An empty box shows the suggestion list with an empty prefix. Otherwise the current text
		// becomes the keyword and is loaded again with 0 as the first argument.
		if (TextUtils.isEmpty(activity.searchEdit.getText().toString())) {
			activity.searchEdit.setText("");
			activity.suggestionHelper.show(activity, "", activity.suggestionList, null);
		} else {
			activity.keyword = activity.searchEdit.getText().toString();
			activity.searchLoader.load(0, activity.searchEdit.getText().toString());
		}
	}
}
