/*
 * Keeps paged offer-wall list data for two tabs. curItem indexes the static states array, and that
 * state's id keys allDatas, so every accessor acts on the selected tab.
 */
package com.norveza.beans;

import java.util.HashMap;
import java.util.List;

public class OfferWallData {
	public static OfferWallState[] states = { OfferWallState.app,
			OfferWallState.game };
	public HashMap<String, DataItem> allDatas = new HashMap<String, OfferWallData.DataItem>();
	/**
	 * Must be 0 (app) or 1 (game); any other value makes each accessor throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public int curItem = 0;

	/**
	 * Creates and stores an empty DataItem on first access, so it never returns null.
	 */
	public OfferWallData.DataItem getCurItem() {
		DataItem item = allDatas.get(states[curItem].getId());
		if (null == item) {
			item = new DataItem();
			allDatas.put(states[curItem].getId(), item);
		}
		return item;

	}

	public String getCurItemName() {
		return states[curItem].getItemName();
	}

	public String getCurShowName() {
		return states[curItem].getShowName();
	}

	public enum OfferWallState {
		app("热门应用", "app", "offerwall_app"), game("好玩游戏", "game", "offerwall_game");

		private final String showName;
		private final String itemName;
		private final String id;

		OfferWallState(String showName, String itemName, String nameid) {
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

	/**
	 * list and list_top start as null; only the page fields have defaults here.
	 */
	public static class DataItem {
		public List<OfferWallInfo> list;
		public List<OfferWallInfo> list_top;
		public int currentPageIndex = 1;
		public int totalPage = 1;
		public boolean isLoading = false;
		public int firstPosition;
		public int lineSize;
		public int top;
		public int topSize;

	}

}
