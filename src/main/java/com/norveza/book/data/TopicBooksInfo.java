package com.norveza.book.data;

import com.norveza.database.model.BookInfo;

import java.util.ArrayList;
import java.util.List;

/**
* 主题包含所有图书集合信息
*/
public final class TopicBooksInfo {

	private String topicId;
	
	private String topicName;

	private String pageCount;
	
	/**
	 * Starts as an empty list, but setBookList replaces it with whatever is passed, null included,
	 * without copying.
	 */
	private List<BookInfo> bookList = new ArrayList<BookInfo>();

	/**
	 * @return the topicName
	 */
	public final String getTopicName() {
		return topicName;
	}

	/**
	 * @param bookList the bookList to set
	 */
	public final void setBookList(List<BookInfo> bookList) {
		this.bookList = bookList;
	}

	/**
	 * @param topicId the topicId to set
	 */
	public final void setTopicId(String topicId) {
		this.topicId = topicId;
	}
	
	/**
	 * @return the bookList
	 */
	public final List<BookInfo> getBookList() {
		return bookList;
	}

	/**
	 * @param pageCount the pageCount to set
	 */
	public final void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * @param topicName the topicName to set
	 */
	public final void setTopicName(String topicName) {
		this.topicName = topicName;
	}
}
