/*
 * Holds one private message entry; only content can be read back, while nickname and userId have
 * setters alone.
 */
package com.norveza.beans;

/**
 * One private message entry.
 */
public class ZonePteMsgEntry {

	private String content;
	private String nickname;
	private String userId;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
