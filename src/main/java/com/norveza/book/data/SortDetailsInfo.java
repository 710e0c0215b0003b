package com.norveza.book.data;

import com.norveza.database.model.BookInfo;

import java.util.ArrayList;
import java.util.List;

/**
* 分类详情信息
*/
public final class SortDetailsInfo {

	private String rankId;
	
	private String category;
	
	private String rankName;
	
	/**
	 * pageCount and totalCount stay strings as received.
	 */
	private String pageCount;
	
	private String totalCount;

	/**
	 * Starts empty, but setBookInfo replaces it with the given list, so it can become null.
	 */
	private List<BookInfo> bookInfo = new ArrayList<BookInfo>();

	
	/**
	 * @return the totalCount
	 */
	public final String getTotalCount() {
		return totalCount;
	}

	/**
	 * @param bookInfo the bookInfo to set
	 */
	public final void setBookInfo(List<BookInfo> bookInfo) {
		this.bookInfo = bookInfo;
	}

	/**
	 * @param rankId the rankId to set
	 */
	public final void setRankId(String rankId) {
		this.rankId = rankId;
	}

	/**
	 * @return the bookInfo
	 */
	public final List<BookInfo> getBookInfo() {
		return bookInfo;
	}

	/**
	 * @param category the category to set
	 */
	public final void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @param pageCount the pageCount to set
	 */
	public final void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * @param totalCount the totalCount to set
	 */
	public final void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public final String toString() {
		// Prints all six fields, including the whole book list.
		return "SortDetailsInfo [rankId=" + rankId + ", category=" + category
				+ ", rankName=" + rankName + ", pageCount=" + pageCount
				+ ", totalCount=" + totalCount + ", bookInfo=" + bookInfo + "]";
	}	
}
