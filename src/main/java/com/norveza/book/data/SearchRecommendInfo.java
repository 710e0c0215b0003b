package com.norveza.book.data;

import com.norveza.database.model.BookInfo;

import java.util.List;

/**
* 搜索推荐包含图书和标签信息
*/
public final class SearchRecommendInfo {

	/**
	 * Both lists are null until set, and the setters keep the caller's lists. labelList also holds
	 * BookInfo entries and is read only by toString.
	 */
	private List<BookInfo> booksList;

	private List<BookInfo> labelList;

	/**
	 * @return the booksList
	 */
	public final List<BookInfo> getBooksList() {
		return booksList;
	}

	/**
	 * @param booksList
	 *            the booksList to set
	 */
	public final void setBooksList(List<BookInfo> booksList) {
		this.booksList = booksList;
	}

	/**
	 * @param labelList
	 *            the labelList to set
	 */
	public final void setLabelList(List<BookInfo> labelList) {
		this.labelList = labelList;
	}

	@Override
	public final String toString() {
		return "SearchRecommendInfo [booksList="
				+ booksList + ", labelList="
				+ labelList + "]";
	}
}
