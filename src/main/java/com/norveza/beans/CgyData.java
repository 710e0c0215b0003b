/*
 * Holds per-column list data for a category screen. The static states array fixes the column
 * order, curStateCol picks a column, and that column's CgyState id keys allDatas. getCurItem and
 * PutItemToCur therefore read and write the entry for the selected column.
 */
package com.norveza.beans;

import java.util.HashMap;
import java.util.List;

public class CgyData {
	/**
	 * The array index is the column number used by curStateCol; for example, column 1 is dayclick,
	 * whose key is "cgy_dayclick".
	 */
	public static CgyState[] states={CgyState.newupdate,CgyState.dayclick,CgyState.newclick,CgyState.endclick,CgyState.size};
	public HashMap<String,DataItem> allDatas=new HashMap<String, CgyData.DataItem>();
	public String curCgyType="-1";
	public String curCgyTypeName="";
	/**
	 * Starts at -1, meaning no column is selected; getCurItem then returns null and PutItemToCur
	 * does nothing.
	 */
	public int curStateCol=-1;
	public CgyData.DataItem getCurItem(){
		if(curStateCol<0||curStateCol>=states.length)
			return null;
		return allDatas.get(states[curStateCol].getId());
		
	}
	public void PutItemToCur(CgyData.DataItem data){
		if(curStateCol<0||curStateCol>=states.length)
			return;
		allDatas.put(states[curStateCol].getId(), data);
	}
	/**
	 * Needs curStateCol in 0..4; there is no range check here, so -1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getCurItemName(){
		return states[curStateCol].getItemName();
	}
	public String getCurShowName(){
		return states[curStateCol].getShowName();
	}
	
	public enum CgyState {
		newupdate("更新", "newupdate", "cgy_newupdate"),
		dayclick("热门", "dayclick", "cgy_dayclick"),
		newclick("新书", "newclick", "cgy_newclick"),
		endclick("完结", "endclick", "cgy_endclick"),
		size("字数", "large_size", "cgy_size");

		private final String showName;
		private final String itemName;
		private final String id;

		CgyState(String showName, String itemName, String nameid) {
			this.showName = showName;
			this.itemName = itemName;
			this.id = nameid;
		}

		public String getId() {
			return this.id;
		}

		public String getShowName() {
			return showName;
		}

		public String getItemName() {
			return itemName;
		}
	}

	public static class DataItem {
		/**
		 * 当前页面的类型，数据库获取还是网络获取
		 */
		public static final int FROM_DB = 0;
		public static final int FROM_NET = 1;
		public List<MainInfo> infos;
		public int currentPageIndex = 1;
		public int totalPage = 1;
		public boolean isLoading = false;
		public int dataFrom = FROM_NET;
	}

}
