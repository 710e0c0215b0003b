/*
 * Holds a recommendation column: its id, title, page and total counts as strings, and a list of
 * BookInfo. The list starts as an empty ArrayList so getBookInfos returns a usable list before any
 * setter runs, but setBookInfos replaces it with whatever is passed, including null.
 */
package com.norveza.book.data;

import com.norveza.database.model.BookInfo;

import java.util.ArrayList;
import java.util.List;

public final class MoreRecommendInfo {
	private String columnId;
	private String title;
	private String pageCount;
	private String totalCount;

	public final String getTotalCount() {
		return totalCount;
	}

	public final void setColumnId(final String s) {
		this.columnId = s;
	}

	public final void setBookInfos(final List<BookInfo> bookInfos) {
		this.bookInfos = bookInfos;
	}

	public final List<BookInfo> getBookInfos() {
		return bookInfos;
	}

	private List<BookInfo> bookInfos = new ArrayList<BookInfo>();

	public final void setTitle(final String s) {
		this.title = s;
	}

	public final void setPageCount(final String s) {
		this.pageCount = s;
	}

	public final void setTotalCount(final String s) {
		this.totalCount = s;
	}

	@Override
	public final String toString() {
		return "MoreRecommendInfo [columnId=" + columnId + ", title=" + title
				+ ", pageCount=" + pageCount + ", totalCount=" + totalCount
				+ ", bookInfo=" + bookInfos + "]";
	}
}
