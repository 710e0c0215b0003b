/*
 * Holds one user's profile values for my zone as strings. These cover identity, contact and
 * personal details, point, and the nickname and tposid of two linked accounts.
 */
package com.norveza.beans;

/**
 * User data of my zone.
 */
public class MyZoneInfo {

	private String actionDown;
	private String actionState;
	private String address;
	/**
	 * age and birthday are separate strings, and age is not computed from birthday here.
	 */
	private String age;
	private String birthday;
	/**
	 * check is a plain string whose meaning comes from the parser that sets it.
	 */
	private String check;
	private String email;
	private String gender;
	private String imageUrl;
	private String mobile;
	private String mylooks;
	private String nickname;
	/**
	 * The _qq and _sina pairs hold the nickname and tposid for each linked account. An empty or
	 * null pair is stored as given.
	 */
	private String nickname_qq;
	private String nickname_sina;
	/**
	 * point is a string, so parse it before arithmetic.
	 */
	private String point;
	private String tposid_qq;
	private String tposid_sina;
	private String uid;

	public void setActionDown(String actionDown) {
		this.actionDown = actionDown;
	}

	public void setActionState(String actionState) {
		this.actionState = actionState;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCheck(String check) {
		this.check = check;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMylooks(String mylooks) {
		this.mylooks = mylooks;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNickname_qq(String nickname_qq) {
		this.nickname_qq = nickname_qq;
	}

	public void setNickname_sina(String nickname_sina) {
		this.nickname_sina = nickname_sina;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public void setTposid_qq(String tposid_qq) {
		this.tposid_qq = tposid_qq;
	}

	public void setTposid_sina(String tposid_sina) {
		this.tposid_sina = tposid_sina;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
