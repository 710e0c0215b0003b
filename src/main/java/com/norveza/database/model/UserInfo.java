/*
 * Maps one user_info row keyed by user id, holding session, profile and login data. loginState,
 * loginTime and userState start at -100 rather than 0, so a freshly built object that was never
 * given them is distinguishable from a real value.
 */
package com.norveza.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norveza.database.base.DbEntity;

/** 用户信息表（account.db），以用户ID为主键 */
@DatabaseTable(tableName = "user_info")
public class UserInfo extends DbEntity {
	/**
	 * The user id is the key, so each user has at most one row.
	 */
	@DatabaseField(id = true, columnName = "user_id")
	private String userId;
	/**
	 * Session token kept as plain text in this column.
	 */
	@DatabaseField(columnName = "session")
	private String session;
	@DatabaseField(columnName = "sina_key")
	private String sinaKey;
	@DatabaseField(columnName = "sina_name")
	private String sinaName;
	// -100 means "not supplied"; UserInfoDao.saveUserInfo keeps the stored value then.
	/** 1 已登录 */
	@DatabaseField(columnName = "login_state")
	private int loginState = -100;
	/**
	 * loginTime also starts at -100L, as do loginState and userState, and 0 here would be a real
	 * epoch value.
	 */
	@DatabaseField(columnName = "login_time")
	private long loginTime = -100L;
	/** 1 已验证 */
	@DatabaseField(columnName = "user_state")
	private int userState = -100;
	@DatabaseField(columnName = "nick_name")
	private String nickName;
	@DatabaseField(columnName = "gender")
	private String gender;
	@DatabaseField(columnName = "email")
	private String email;
	@DatabaseField(columnName = "mobile")
	private String mobile;
	/**
	 * Balance is text, so arithmetic on it needs parsing first.
	 */
	@DatabaseField(columnName = "balance")
	private String balance;

	/**
	 * ORMLite needs this no-argument constructor to create instances when it reads rows.
	 */
	public UserInfo() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getSinaKey() {
		return sinaKey;
	}

	public void setSinaKey(String sinaKey) {
		this.sinaKey = sinaKey;
	}

	public String getSinaName() {
		return sinaName;
	}

	public void setSinaName(String sinaName) {
		this.sinaName = sinaName;
	}

	public int getLoginState() {
		return loginState;
	}

	public void setLoginState(int loginState) {
		this.loginState = loginState;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public int getUserState() {
		return userState;
	}

	public void setUserState(int userState) {
		this.userState = userState;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
