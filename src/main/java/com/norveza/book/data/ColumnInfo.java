/*
 * Holds five string fields for one column entry, a category id, a cover, a last-update time, a
 * status and a remark, each reached through a getter and setter pair with no validation.
 */
package com.norveza.book.data;

public final class ColumnInfo {
	private String categoryId;
	private String lastUpdate;
	private String cover;
	private String status;
	private String remark;

	/**
	 * Status is a raw string; reading it before setStatus runs returns null.
	 */
	public final String getStatus() {
		return status;
	}

	public final void setStatus(final String s) {
		this.status = s;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(final String s) {
		this.remark = s;
	}

	public final String getCover() {
		return categoryId;
	}

	public final void setCover(final String s) {
		this.categoryId = s;
	}

	public final String getLastUpdate() {
		return lastUpdate;
	}

	public final void setLastUpdate(final String s) {
		this.lastUpdate = s;
	}

	public final String getCategoryId() {
		return cover;
	}

	public final void setCategoryId(final String s) {
		this.cover = s;
	}
}
