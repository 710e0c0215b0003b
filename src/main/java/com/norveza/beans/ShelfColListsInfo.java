/*
 * Holds two ColInfo lists, lLists and lBooks, with two size strings, lTotalSize and bTotalSize.
 * All four are stored exactly as given, and no size is worked out from a list.
 */
package com.norveza.beans;

import java.util.List;

/**
 * 描述：书架上书单的集合
 */
public class ShelfColListsInfo {
	
	private List<ColInfo> lLists;
	private List<ColInfo> lBooks;
	/**
	 * Kept as a String, not a number, so callers must parse it. It is null until set, and nothing
	 * keeps it in step with the length of lLists.
	 */
	private String lTotalSize;
	private String bTotalSize;
	
	public List<ColInfo> getlLists() {
		return lLists;
	}
	public void setlLists(List<ColInfo> lLists) {
		this.lLists = lLists;
	}
	public List<ColInfo> getlBooks() {
		return lBooks;
	}
	public void setlBooks(List<ColInfo> lBooks) {
		this.lBooks = lBooks;
	}
	public String getlTotalSize() {
		return lTotalSize;
	}
	public void setlTotalSize(String lTotalSize) {
		this.lTotalSize = lTotalSize;
	}
	public String getbTotalSize() {
		return bTotalSize;
	}
	public void setbTotalSize(String bTotalSize) {
		this.bTotalSize = bTotalSize;
	}

	
}
