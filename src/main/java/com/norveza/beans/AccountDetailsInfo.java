/*
 * A plain, mutable holder for an account's settings: phone, email, nickname, gender, birthday, a
 * current date, an address id, a switch value, and a nickname plus id pair for each of three
 * linked third-party accounts (sina, qq, renren). Every field is a String that starts as null.
 * Each field is read and written only through its own getter and setter, which store values as
 * given without checks or conversion. toString joins all fields into one line.
 */
package com.norveza.beans;

/**
 * 账户设置详情
 *
 */
public class AccountDetailsInfo {

	/**
	 * The no-argument constructor leaves every field null, so callers fill the object through the
	 * setters.
	 */
	public AccountDetailsInfo(){}

	/**
	 * These renren accessors come before the field declarations they use, which Java allows
	 * because the order of members in a class does not affect their visibility.
	 */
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

	//修改个人信息黑名单 ：0开户，1关闭
	private String TpsSwitch=null;

	public String getTpsSwitch() {
		return TpsSwitch;
	}

	/**
	 * The parameter name differs in case from the field TpsSwitch, so no this. qualifier is
	 * needed. The value is stored as given and is not checked against the 0/1 meaning in the field
	 * comment.
	 */
	public void setTpsSwitch(String tpsSwitch) {
		TpsSwitch = tpsSwitch;
	}

	//手机号
	private String mobile=null;
	//邮箱
	private String email=null;
	//昵称
	private String nickname=null;
	//男女
	private String gender=null;
	//出生日期
	private String birthday=null;
	//当前日期
	private String curday=null;
	//地址ID
	private String addressId=null;
	//微博--昵称
	private String nickname_sina=null;
	//微博--tpsid
	private String tposid_sina=null;
	//QQ--tposid
	private String tposid_qq=null;
	//QQ--nickname
	private String nickname_qq=null;
	//renren--tposid
	private String tposid_renren=null;
	//renren--nickname_renren
	private String nickname_renren=null;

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
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getCurday() {
		return curday;
	}
	/**
	 * The value is stored exactly as passed; nothing here fills it with the current date.
	 */
	public void setCurday(String curday) {
		this.curday = curday;
	}
	public String getAddressId() {
		return addressId;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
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
	@Override
	public String toString() {
		// A field that is still null prints as the text null, so a fresh object yields
		// TpsSwitch=null, mobile=null and so on; a new field must be added here by hand to appear.
		return "AccountDetailsInfo [TpsSwitch=" + TpsSwitch + ", mobile="
				+ mobile + ", email=" + email + ", nickname=" + nickname
				+ ", gender=" + gender + ", birthday=" + birthday + ", curday="
				+ curday + ", addressId=" + addressId + ", nickname_sina="
				+ nickname_sina + ", tposid_sina=" + tposid_sina
				+ ", tposid_qq=" + tposid_qq + ", nickname_qq=" + nickname_qq
				+ ", tposid_renren=" + tposid_renren + ", nickname_renren="
				+ nickname_renren + "]";
	}

}
