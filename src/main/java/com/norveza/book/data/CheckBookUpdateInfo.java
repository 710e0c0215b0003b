/*
 * Carries what is needed to check one book for updates: book id, name, source id, the highest
 * known oid, an update time and an update type, all held as strings. Accessors read or write one
 * field each with no validation.
 */
package com.norveza.book.data;

public final class CheckBookUpdateInfo {
	private String bookId;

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

	public final String getSourceId() {
		return sourceId;
	}

	public final void setSourceId(final String s) {
		this.sourceId = s;
	}

	public final String getMaxOid() {
		return maxOid;
	}

	public final void setMaxOid(final String s) {
		this.maxOid = s;
	}

	public final String getUpdateType() {
		return updateType;
	}

	public final void setUpdateTime(final String s) {
		this.updateTime = s;
	}

	public final void setUpdateType(final String s) {
		this.updateType = s;
	}

	private String bookName;
	private String sourceId;
	private String maxOid;
	private String updateTime;
	/**
	 * updateType starts as "1" rather than null, so an object that never calls setUpdateType still
	 * reports type 1.
	 */
	private String updateType = "1";

	@Override
	public final String toString() {
		return "CheckBookUpdateInfo [bookId=" + bookId + ", bookName="
				+ bookName + ", sourceId=" + sourceId + ", maxOid=" + maxOid
				+ ", updateTime=" + updateTime + ", updateType=" + updateType
				+ "]";
	}
}
