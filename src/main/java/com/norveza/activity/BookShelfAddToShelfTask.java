package com.norveza.activity;

import java.util.List;

import com.norveza.chapter.BookMarkManager;

/**
 * Deletes the given book marks.
 */
final class BookShelfAddToShelfTask implements Runnable {
	
	/** The activity. */
	final BookShelfActivity activity;
	
	/** The book list. */
	private final List bookList;

	/**
	 * Instantiates a new book shelf add to shelf task.
	 *
	 * @param bookShelfActivity the book shelf activity
	 * @param arraybookList the arraybook list
	 */
	BookShelfAddToShelfTask(final BookShelfActivity bookShelfActivity, final List arraybookList) {
		this.activity = bookShelfActivity;
		this.bookList = arraybookList;
	}

	@Override
	public final void run() {
		BookMarkManager.getInstance();
		// Deletes the marks in bookList. Whether their files go as well follows deleteFileChecked
		// as it stands when the task runs, not when it was built.
		BookMarkManager.deleteBookMarks(bookList, activity.deleteFileChecked);
		
	}

}
