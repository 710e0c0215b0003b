package com.norveza.beans;

public class SearchIntoBookInfo {

	private String bookId;

	private String bookName;

	private String bookType;

	private String totalCount;

	private String authorName;

	/**
	 * pageIndex, booksNum and authorsNum are Strings, so any arithmetic needs parsing first.
	 */
	private String pageIndex;
	private String booksNum;

	private String authorsNum;

	private String src;

	private String jumpUrl;

	private String des;

	private String copyright;

	/**
	 * jumpTarget is not checked against targetValue when set; any string is kept.
	 */
	private String jumpTarget;
	/**
	 * A fixed four-entry list of jump target values, "0" to "3", with no setter.
	 */
	private String[] targetValue = { "0", "1", "2", "3" };

	public String getIsOpenSOcover() {
		return isOpenSOcover;
	}

	public void setIsOpenSOcover(String isOpenSOcover) {
		this.isOpenSOcover = isOpenSOcover;
	}

	/**
	 * Declared after its accessors; like the other string fields, it starts as null.
	 */
	private String isOpenSOcover;

	private String status;

	/**
	 * Returns the array itself, so changing an element changes it for this object too.
	 */
	public String[] getTargetValue() {
		return targetValue;
	}

	public String getJumpTarget() {
		return jumpTarget;
	}

	public void setJumpTarget(String jumpTarget) {
		this.jumpTarget = jumpTarget;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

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

	public String getBookType() {
		return bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getBooksNum() {
		return booksNum;
	}

	public void setBooksNum(String booksNum) {
		this.booksNum = booksNum;
	}

	public String getAuthorsNum() {
		return authorsNum;
	}

	public void setAuthorsNum(String authorsNum) {
		this.authorsNum = authorsNum;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

}
