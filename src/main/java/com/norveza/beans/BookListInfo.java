/*
 * Holds one book list entry with its id, a book name, a description and two counts, all strings
 * stored as given.
 */
package com.norveza.beans;

/**
 * One book list that contains a book.
 */
public class BookListInfo {

	private String bookMapDescribe;
	private String bookName;
	private String id;
	/**
	 * totalCount and itemCount are separate strings that the class never compares or keeps in
	 * step.
	 */
	private String totalCount;
	private String itemCount;

	public String getBookMapDescribe() {
		return bookMapDescribe;
	}

	public void setBookMapDescribe(String bookMapDescribe) {
		this.bookMapDescribe = bookMapDescribe;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getItemCount() {
		return itemCount;
	}

	public void setItemCount(String itemCount) {
		this.itemCount = itemCount;
	}
}
