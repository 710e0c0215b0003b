/*
 * Plain mutable holder for one zone entry: the author's id and nickname, the text, a numeric type
 * and a time kept as a long. Every field has a getter and a setter, and no value is checked.
 */
package com.norveza.beans;

/**
 * One entry of the zone.
 */
public class ZoneEntryInfo {

	private String info;
	private String nickname;
	private long time;
	private int type;
	private String userId;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
