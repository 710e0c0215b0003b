/*
 * Holds a server state and message along with a user's id, nickname, gender, balance, session and
 * a new-user flag. Every accessor touches one field with no checks, and the flag stays false until
 * setNewUser runs, so an object never filled reads as an existing user.
 */
package com.norveza.book.data;

public final class GetUserOnlineInfo {
	public final String getServerState() {
		return serverState;
	}

	public final void setServerState(String s) {
		this.serverState = s;
	}

	public final void setNewUser(final boolean b) {
		this.isNewUser = b;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setServerMessage(final String s) {
		this.serverMessage = s;
	}

	public final String getNickName() {
		return nickName;
	}

	public final void setUserId(final String s) {
		this.userId = s;
	}

	public final String getGender() {
		return gender;
	}

	public final void setNickName(final String s) {
		this.nickName = s;
	}

	private String serverState;
	private String serverMessage;

	public final String getBalance() {
		return balance;
	}

	public final void setGender(final String s) {
		this.gender = s;
	}

	public final String getSession() {
		return session;
	}

	public final void setBalance(final String s) {
		this.balance = s;
	}

	public final void setSession(final String s) {
		this.session = s;
	}

	/**
	 * Balance is kept as a string, so callers must parse it before any arithmetic, and a null or
	 * non-numeric value fails at that point.
	 */
	private boolean isNewUser;
	private String userId, nickName, gender, balance;
	private String session;

	@Override
	public final String toString() {
		return "GetUserOnlineInfo [serverState=" + serverState
				+ ", serverMessage=" + serverMessage + ", userId=" + userId
				+ ", isNewUser=" + isNewUser + ", nikeName=" + nickName
				+ ", gender=" + gender + ", banlance=" + balance + ", session="
				+ session + "]";
	}
}
