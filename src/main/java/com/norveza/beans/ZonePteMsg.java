/*
 * Holds one private message: its sender, owner id, text, an int state and a time kept as a string.
 * Every field except msgId has a getter; msgId can be set but not read back through this class.
 */
package com.norveza.beans;

/**
 * One private message.
 */
public class ZonePteMsg {

	private String from;
	private String info;
	private String ownerId;
	private int state;
	private String time;
	private String msgId;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}
