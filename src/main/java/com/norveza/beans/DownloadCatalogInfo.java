/*
 * Holds one bag of a book's download catalog: its book and paging values, a selection mark, a
 * download status and an optional BookBagInfo. The scalar values are strings stored as given.
 * select and status are ints.
 */
package com.norveza.beans;

/**
 * One bag of the download catalog.
 */
public class DownloadCatalogInfo {

	/**
	 * Starts null. Nothing here keeps it in step with status.
	 */
	private BookBagInfo bookbaginfo;
	private String bookid;
	private String bookname;
	private String description;
	private String downUrl;
	/**
	 * isHide, isOpen and isOpenRead are strings, not booleans, so callers compare text.
	 */
	private String isHide;
	private String isOpen;
	private String isOpenRead;
	private String pid;
	/**
	 * select starts at 0, and the class gives it no range.
	 */
	private int select;
	// -1未下载，其余同BookBagInfo的下载状态
	private int status = -1;
	/**
	 * totalcount and pageindex are lowercase here, unlike totalCount and pageIndex in
	 * BookCatalogUnCrInfo.
	 */
	private String totalcount;
	private String pageindex;

	public BookBagInfo getBookbaginfo() {
		return bookbaginfo;
	}

	public void setBookbaginfo(BookBagInfo bookbaginfo) {
		this.bookbaginfo = bookbaginfo;
	}

	public String getBookid() {
		return bookid;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	public String getBookname() {
		return bookname;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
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

	public String getIsOpenRead() {
		return isOpenRead;
	}

	public void setIsOpenRead(String isOpenRead) {
		this.isOpenRead = isOpenRead;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Accepts any int. No check ties it to -1 or the BookBagInfo states, so the caller must pass a
	 * valid one.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
	}

	public void setPageindex(String pageindex) {
		this.pageindex = pageindex;
	}
}
