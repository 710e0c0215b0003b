/*
 * Holds one row of a search result list as strings: the book id and name, a number, two click
 * counts and a total count. Each has a plain getter and setter.
 */
package com.norveza.beans;

public class SearchMoreBookInfo {
	private String bookid;
	private String number;
	private String bookname;
	/**
	 * clickNum1 and clickNum2 are separate values; nothing here combines them into totalcount.
	 */
	private String clickNum1;
	private String clickNum2;
	private String totalcount;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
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

	public String getClickNum1() {
		return clickNum1;
	}

	public void setClickNum1(String clickNum1) {
		this.clickNum1 = clickNum1;
	}

	public String getClickNum2() {
		return clickNum2;
	}

	public void setClickNum2(String clickNum2) {
		this.clickNum2 = clickNum2;
	}

}
