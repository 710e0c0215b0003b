package com.norveza.book.data;

import java.util.List;

/**
* 分类展示查询时获得的信息
*/
public final class SortTypeInfo {
	
	/**
	 * Null until setSortList runs. The getter returns the stored list itself, not a copy.
	 */
	private List<SortInfo> sortList;
	
	private String imgUrl;
	
	private String title;

	public final List<SortInfo> getSortList() {
		return sortList;
	}

	/**
	 * @param imgUrl the imgUrl to set
	 */
	public final void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * @param sortList the sortList to set
	 */
	public final void setSortList(List<SortInfo> sortList) {
		this.sortList = sortList;
	}
	
	/**
	 * @return the imgUrl
	 */
	public final String getImgUrl() {
		return imgUrl;
	}

	/**
	 * @param title the title to set
	 */
	public final void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	@Override
	public final String toString() {
		// Prints sortList under the label "list".
		return "SortTypeInfo [list=" + sortList + ", imgUrl=" + imgUrl
				+ ", title=" + title + "]";
	}
}
