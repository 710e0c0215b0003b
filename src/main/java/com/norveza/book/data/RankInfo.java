package com.norveza.book.data;

import com.norveza.database.model.BookInfo;

import java.util.ArrayList;
import java.util.List;

/**
* 排行信息
*/
public final class RankInfo {

	private String rankId;
	
	private String rankName;
	
	private String rankUrl;
	
	/**
	 * Empty until setBookList replaces it. The setter stores the given list itself, so a null, or
	 * later changes the caller makes to that list, show up here.
	 */
	private List<BookInfo> bookList = new ArrayList<BookInfo>();

	/**
	 * @return the bookList
	 */
	public final List<BookInfo> getBookList() {
		return bookList;
	}

	/**
	 * @param rankId the rankId to set
	 */
	public final void setRankId(String rankId) {
		this.rankId = rankId;
	}

	/**
	 * @param bookList the bookList to set
	 */
	public final void setBookList(List<BookInfo> bookList) {
		this.bookList = bookList;
	}

	/**
	 * @return the rankId
	 */
	public final String getRankId() {
		return rankId;
	}

	/**
	 * @param rankName the rankName to set
	 */
	public final void setRankName(String rankName) {
		this.rankName = rankName;
	}

	/**
	 * @return the rankName
	 */
	public final String getRankName() {
		return rankName;
	}

	/**
	 * @param rankUrl the rankUrl to set
	 */
	public final void setRankUrl(String rankUrl) {
		this.rankUrl = rankUrl;
	}

	/**
	 * @return the rankUrl
	 */
	public final String getRankUrl() {
		return rankUrl;
	}
	
}
