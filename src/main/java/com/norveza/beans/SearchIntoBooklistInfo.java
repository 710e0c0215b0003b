/*
 * Holds one book list found by a search, with the paging totals of that search, all as strings.
 * The class has setters only, so nothing in it reads the values back or checks them.
 */
package com.norveza.beans;

/**
 * One book list search result.
 */
public class SearchIntoBooklistInfo {

	private String bookCount;
	private String booklistId;
	private String booklistName;
	private String description;
	private String totalCount;
	private String totalPage;

	public void setBookCount(String bookCount) {
		this.bookCount = bookCount;
	}

	public void setBooklistId(String booklistId) {
		this.booklistId = booklistId;
	}

	public void setBooklistName(String booklistName) {
		this.booklistName = booklistName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
}
