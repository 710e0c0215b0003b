package com.norveza.book.data;

import java.util.ArrayList;
import java.util.List;

/**
* 现在推荐图书信息
*/
public final class RankListInfo {

	/**
	 * list and rankList are separate lists, each empty by default. Either setter swaps in the
	 * given list as it is, so null is possible afterwards.
	 */
	private List<RankInfo> list = new ArrayList<RankInfo>();
	
	private List<RankInfo> rankList = new ArrayList<RankInfo>();
	
	public final List<RankInfo> getList() {
		return list;
	}

	/**
	 * @param rankList the rankList to set
	 */
	public final void setRankList(List<RankInfo> rankList) {
		this.rankList = rankList;
	}
	
	/**
	 * @return the rankList
	 */
	public final List<RankInfo> getRankList() {
		return rankList;
	}

	/**
	 * @param list the list to set
	 */
	public final void setList(List<RankInfo> list) {
		this.list = list;
	}

	@Override
	public final String toString() {
		return "RankListInfo [list=" + list + ", Ranklist="
				+ rankList + "]";
	}	
}
