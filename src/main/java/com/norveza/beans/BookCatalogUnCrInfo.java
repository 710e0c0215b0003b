/*
 * Holds one chapter entry of a catalog reply, with its book, flags and paging values, all as
 * strings stored as given by the setters.
 */
package com.norveza.beans;

/**
 * One chapter of a catalog without copyright.
 */
public class BookCatalogUnCrInfo {

	private String bookId;
	private String bookName;
	/**
	 * isHide and isOpen are strings, not booleans, so a caller must compare text to read them.
	 */
	private String isHide;
	private String isOpen;
	private String pageIndex;
	private String totalCount;
	/**
	 * The lowercase c in cId and cName gives the accessor names getcId, setcId, getcName and
	 * setcName.
	 */
	private String cId;
	private String cName;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getIsHide() {
		return isHide;
	}

	public void setIsHide(String isHide) {
		this.isHide = isHide;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}
}
