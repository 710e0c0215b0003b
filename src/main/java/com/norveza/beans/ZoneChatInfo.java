/*
 * Carries the reply of a chat request: a page of private messages (listPM) and message entries
 * (listPME), plus paging, state and switch values kept as raw strings. Only count has a getter;
 * every other field can be written but not read through this class.
 */
package com.norveza.beans;

import java.util.List;

/**
 * Reply of the zone chat request.
 */
public class ZoneChatInfo {

	private String count;
	private String isInBlackList;
	/**
	 * The setters store the given list objects themselves, so later changes the caller makes to
	 * those lists show through here.
	 */
	private List<ZonePteMsg> listPM;
	private List<ZonePteMsgEntry> listPME;
	private String message;
	private String pageIndex;
	private String pteMsgSwitch;
	private String state;
	private String totalPage;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setIsInBlackList(String isInBlackList) {
		this.isInBlackList = isInBlackList;
	}

	public void setListPM(List<ZonePteMsg> listPM) {
		this.listPM = listPM;
	}

	public void setListPME(List<ZonePteMsgEntry> listPME) {
		this.listPME = listPME;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPteMsgSwitch(String pteMsgSwitch) {
		this.pteMsgSwitch = pteMsgSwitch;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
}
