/*
 * Holds one purchase record: book id and name, author, image url, time, type, chapter total,
 * price, remark and a free info string, all as strings. Each getter and setter touches exactly one
 * field without validation, so a field never set reads as null.
 */
package com.norveza.book.data;

public final class BuyRecordInfo {
	private String time;
	private String imgUrl;

	public final String getTime() {
		return time;
	}

	public final void setTime(final String s) {
		this.time = s;
	}

	public final String getInfo() {
		return info;
	}

	public final void setInfo(final String s) {
		this.info = s;
	}

	public final String getImgUrl() {
		return imgUrl;
	}

	public final void setImgUrl(final String s) {
		this.imgUrl = s;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setAuthor(final String s) {
		this.author = s;
	}

	public final String getType() {
		return type;
	}

	public final void setType(final String s) {
		this.type = s;
	}

	public final String getChapterTotal() {
		return chapterTotal;
	}

	public final void setChapterTotal(final String s) {
		this.chapterTotal = s;
	}

	private String info;

	public final String getBookId() {
		return bookId;
	}

	public final void setBookId(final String s) {
		this.bookId = s;
	}

	public final String getBookName() {
		return bookName;
	}

	public final void setBookName(final String s) {
		this.bookName = s;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(final String s) {
		this.remark = s;
	}

	/**
	 * Price and chapter total are text, so any arithmetic needs the caller to parse them first,
	 * and a null or non-numeric value fails at that point rather than here.
	 */
	private String author, chapterTotal, bookId, bookName, remark, price;

	public final String getPrice() {
		return price;
	}

	public final void setPrice(final String s) {
		this.price = s;
	}

	private String type;

	@Override
	public final String toString() {
		return "BuyRecordInfo [time=" + time + ", info=" + info + ", imgUrl="
				+ imgUrl + ", anthor=" + author + ", type=" + type
				+ ", chapterTotal=" + chapterTotal + ", bookId=" + bookId
				+ ", bookName=" + bookName + "]";
	}
}
