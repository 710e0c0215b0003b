/*
 * Wraps one page of purchase records: the BuyRecordInfo list plus the page index and total page
 * count, both as strings. The list is held by reference exactly as passed to setList and is null
 * until set.
 */
package com.norveza.book.data;

import java.util.List;

public final class BuyRecordsInfo {
	private String pageIndex;
	private String totalPage;

	public final String getTotalPage() {
		return totalPage;
	}

	public final void setPageIndex(final String s) {
		this.pageIndex = s;
	}

	private List<BuyRecordInfo> list;

	public final void setList(final List<BuyRecordInfo> list) {
		this.list = list;
	}

	public final List<BuyRecordInfo> getList() {
		return list;
	}

	public final void setTotalPage(final String s) {
		this.totalPage = s;
	}

	@Override
	public final String toString() {
		return "BuyRecordsInfo [pageIndex=" + pageIndex + ", totalPage="
				+ totalPage + ", list=" + list + "]";
	}
}
