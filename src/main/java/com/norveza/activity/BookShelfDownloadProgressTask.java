package com.norveza.activity;

import com.norveza.database.model.BookMarkInfo;

/**
 * Passes the current download percent of a book to the shelf adapter.
 */
final class BookShelfDownloadProgressTask implements Runnable {
	
	/** The activity. */
	final BookShelfActivity activity;
	
	/** The book mark info. */
	private final BookMarkInfo bookMarkInfo;

	/**
	 * Instantiates a new book shelf download progress task.
	 *
	 * @param bookShelfActivity the book shelf activity
	 * @param info its book mark info
	 */
	BookShelfDownloadProgressTask(final BookShelfActivity bookShelfActivity, final BookMarkInfo info) {
		this.activity = bookShelfActivity;
		this.bookMarkInfo = info;
	}

	@Override
	public final void run() {
		// State 2 is sent with the percent read from downloadingBook at run time, so the adapter
		// gets the latest value, not the one from when the task was posted.
		activity.shelfAdapter.updateDownloadState(bookMarkInfo.getBookId(), 
				2,
				activity.downloadingBook.getDownloadPercent());
	}

}
