/*
 * Holds two message-switch settings as strings, each read and set through a plain accessor with no
 * checks.
 */
package com.norveza.beans;

public class PrivacySetInfo {

	private String plcMsgSwitch;
	private String PteMsgSwitch;

	public String getPlcMsgSwitch() {
		return plcMsgSwitch;
	}

	public void setPlcMsgSwitch(String plcMsgSwitch) {
		this.plcMsgSwitch = plcMsgSwitch;
	}

	public String getPteMsgSwitch() {
		return PteMsgSwitch;
	}

	public void setPteMsgSwitch(String pteMsgSwitch) {
		PteMsgSwitch = pteMsgSwitch;
	}

}
