/*
 * Holds the result of a login as strings: status and message, the session, and account data such
 * as uid, mobile, email and lastimei. It also holds a general nickname plus a nickname and a
 * tposid for each of three third-party networks (sina, qq, renren). Each field has a plain getter
 * and setter with no checks.
 */
package com.norveza.beans;

public class LoginInfo {
	/**
	 * Stored as given; an unset session, like every other field here, reads back as null.
	 */
	private String session;
	private String message;
	/**
	 * status is kept as a String, so any check against it is a text comparison.
	 */
	private String status;
	private String uid;
	private String mobile;
	private String email;
	private String lastimei;

	/**
	 * Each network has its own nickname_ and tposid_ pair; the plain nickname field is separate
	 * and is not derived from them.
	 */
	private String nickname_sina;
	private String tposid_sina;
	private String tposid_qq;
	private String nickname_qq;
	private String nickname;
	private String tposid_renren;
	private String nickname_renren;

	public String getNickname_sina() {
		return nickname_sina;
	}

	public void setNickname_sina(String nickname_sina) {
		this.nickname_sina = nickname_sina;
	}

	public String getTposid_sina() {
		return tposid_sina;
	}

	public void setTposid_sina(String tposid_sina) {
		this.tposid_sina = tposid_sina;
	}

	public String getTposid_qq() {
		return tposid_qq;
	}

	public void setTposid_qq(String tposid_qq) {
		this.tposid_qq = tposid_qq;
	}

	public String getNickname_qq() {
		return nickname_qq;
	}

	public void setNickname_qq(String nickname_qq) {
		this.nickname_qq = nickname_qq;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTposid_renren() {
		return tposid_renren;
	}

	public void setTposid_renren(String tposid_renren) {
		this.tposid_renren = tposid_renren;
	}

	public String getNickname_renren() {
		return nickname_renren;
	}

	public void setNickname_renren(String nickname_renren) {
		this.nickname_renren = nickname_renren;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLastimei() {
		return lastimei;
	}

	public void setLastimei(String lastimei) {
		this.lastimei = lastimei;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

}
