package com.norveza.book.data;

import com.norveza.database.model.BookInfo;

import java.util.ArrayList;
import java.util.List;

/**
* 书城项目详情
*/
public final class ProjectDetailsInfo {

	private String topicId;
	
	private String totalCount;
	
	private String pageCount;
	
	/**
	 * Starts empty and has no setter, so books are added through getBookList.
	 */
	private List<BookInfo> bookList = new ArrayList<BookInfo>();

	/**
	 * @return the bookList
	 */
	public final List<BookInfo> getBookList() {
		return bookList;
	}

	/**
	 * @param topicId the topicId to set
	 */
	public final void setTopicId(String topicId) {
		this.topicId = topicId;
	}
	
	public final String getPageCount() {
		return pageCount;
	}

	/**
	 * @param totalCount the totalCount to set
	 */
	public final void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * @param pageCount the pageCount to set
	 */
	public final void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public final String toString(){
		// Leaves out pageCount and labels bookList as "list".
		return "ProjectDetailsInfo [topicId=" + topicId + ", totalCount="
				+ totalCount + ", list=" + bookList + "]";
	}	
}
