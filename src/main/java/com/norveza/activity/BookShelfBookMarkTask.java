package com.norveza.activity;

import com.norveza.callback.OnCompleteListener;
import com.norveza.database.model.BookMarkInfo;

/**
 * Hands the book mark to the book shelf once completed.
 */
final class BookShelfBookMarkTask implements OnCompleteListener {
	
	/** The activity. */
	final BookShelfActivity activity;
	
	/** The book mark info. */
	private final BookMarkInfo bookMarkInfo;
	
	/**
	 * Instantiates a new book shelf book mark task.
	 *
	 * @param bookShelfActivity the book shelf activity
	 * @param info its book mark info
	 */
	BookShelfBookMarkTask(final BookShelfActivity bookShelfActivity, final BookMarkInfo info) {
		this.activity = bookShelfActivity;
		this.bookMarkInfo = info;
	}

	@Override
	public final void onComplete() {
		// The mark is captured at construction, so the activity handles that same instance
		// whenever completion fires.
		activity.handleBookMark(bookMarkInfo);
	}

}
