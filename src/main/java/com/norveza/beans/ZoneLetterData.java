/*
 * Plain data holder for a page of private messages shown in a zone view: the on/off switch, the
 * entry count, two message lists, paging position, the guest's name and a blacklist flag. Every
 * field, including counts and page numbers, is kept as a String exactly as set, with no parsing or
 * checks. Getters hand back the stored list objects themselves, so changes made through them show
 * up here.
 */
package com.norveza.beans;

import java.util.List;

public class ZoneLetterData {
	private String pteMsgSwitch;
	/**
	 * Unlike the other fields this one starts with a capital letter, so its setter assigns it
	 * without this; its getter and setter still use the usual capitalised property name.
	 */
	private String PteMsgEntrysCount;
	private List<ZonePteMsgEntry> entrys;
	private List<ZonePteMsg> pteMsgs;
	private String msgTotalPage;
	private String msgPageIndex;
	private String guestName;
	private String inOwnerBlacklist;

	public String getPteMsgSwitch() {
		return pteMsgSwitch;
	}

	public void setPteMsgSwitch(String pteMsgSwitch) {
		this.pteMsgSwitch = pteMsgSwitch;
	}

	public String getPteMsgEntrysCount() {
		return PteMsgEntrysCount;
	}

	public void setPteMsgEntrysCount(String pteMsgEntrysCount) {
		PteMsgEntrysCount = pteMsgEntrysCount;
	}

	public List<ZonePteMsgEntry> getEntrys() {
		return entrys;
	}

	public void setEntrys(List<ZonePteMsgEntry> entrys) {
		this.entrys = entrys;
	}

	public List<ZonePteMsg> getPteMsgs() {
		return pteMsgs;
	}

	public void setPteMsgs(List<ZonePteMsg> pteMsgs) {
		this.pteMsgs = pteMsgs;
	}

	public String getMsgTotalPage() {
		return msgTotalPage;
	}

	public void setMsgTotalPage(String msgTotalPage) {
		this.msgTotalPage = msgTotalPage;
	}

	public String getMsgPageIndex() {
		return msgPageIndex;
	}

	public void setMsgPageIndex(String msgPageIndex) {
		this.msgPageIndex = msgPageIndex;
	}

	public String getGuestName() {
		return guestName;
	}

	public void setGuestName(String guestName) {
		this.guestName = guestName;
	}

	public String getInOwnerBlacklist() {
		return inOwnerBlacklist;
	}

	public void setInOwnerBlacklist(String inOwnerBlacklist) {
		this.inOwnerBlacklist = inOwnerBlacklist;
	}

	@Override
	public String toString() {
		// The pteMsgs list is printed under the label pteMsg, so log output shows the singular
		// name.
		return "ZoneLetterData [pteMsgSwitch=" + pteMsgSwitch
				+ ", PteMsgEntrysCount=" + PteMsgEntrysCount + ", entrys="
				+ entrys + ", pteMsg=" + pteMsgs + ", msgTotalPage="
				+ msgTotalPage + ", msgPageIndex=" + msgPageIndex
				+ ", guestName=" + guestName + ", inOwnerBlacklist="
				+ inOwnerBlacklist + "]";
	}

}
