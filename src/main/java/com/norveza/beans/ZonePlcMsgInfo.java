/*
 * Plain holder for one public zone message: its id, the author's id and nickname, the text, and a
 * time kept as a long (ZonePteMsg keeps its time as a string). Fields are set and read without
 * checks.
 */
package com.norveza.beans;

/**
 * One public message of the zone.
 */
public class ZonePlcMsgInfo {

	private String info;
	private String msgId;
	private String nickname;
	private long time;
	private String userId;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
