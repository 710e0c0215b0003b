/*
 * Holds one author result: the author's id and name, a book name and several counts, all kept as
 * strings that the setters store as given.
 */
package com.norveza.beans;

/**
 * One author search result.
 */
public class SearchIntoAuthorInfo {

	private String authorId;
	/**
	 * authorsNum, booksNum and worksNum are counts kept as strings, so parse them before
	 * arithmetic. For example, Integer.parseInt turns "12" into 12 and throws
	 * NumberFormatException on empty text.
	 */
	private String authorsNum;
	private String authorName;
	private String bookName;
	private String booksNum;
	private String pageIndex;
	private String totalCount;
	private String worksNum;

	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public String getAuthorsNum() {
		return authorsNum;
	}

	public void setAuthorsNum(String authorsNum) {
		this.authorsNum = authorsNum;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setBooksNum(String booksNum) {
		this.booksNum = booksNum;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getWorksNum() {
		return worksNum;
	}

	public void setWorksNum(String worksNum) {
		this.worksNum = worksNum;
	}
}
