package com.norveza.book.data;

import com.norveza.database.model.UserInfo;

/**
* 用户帐户信息
*/
public final class AccountInfo {

	/**
	 * The state, validate and unique results each come as a value and message pair of strings,
	 * kept as received.
	 */
	private String serverState;
	
	private String serverMessage;
	
	private String grade;
	
	private String validate;
	
	private String validateMessage;
	
	private String uniqueCode;
	
	private String uniqueMessage;
	
	/**
	 * userId is kept apart from user, and nothing here keeps the two in step.
	 */
	private String userId;
	
	/**
	 * Null until setUser runs.
	 */
	private UserInfo user;

	/**
	 * @return the serverState
	 */
	public final String getServerState() {
		return serverState;
	}

	/**
	 * @param user the user to set
	 */
	public final void setUser(UserInfo user) {
		this.user = user;
	}

	/**
	 * @param serverState the serverState to set
	 */
	public final void setServerState(String serverState) {
		this.serverState = serverState;
	}

	/**
	 * @return the grade
	 */
	public final String getGrade() {
		return grade;
	}

	/**
	 * @param serverMessage the serverMessage to set
	 */
	public final void setServerMessage(String serverMessage) {
		this.serverMessage = serverMessage;
	}

	/**
	 * @return the validate
	 */
	public final String getValidate() {
		return validate;
	}

	/**
	 * @param grade the grade to set
	 */
	public final void setGrade(String grade) {
		this.grade = grade;
	}

	/**
	 * @return the uniqueCode
	 */
	public final String getUniqueCode() {
		return uniqueCode;
	}

	/**
	 * @param validate the validate to set
	 */
	public final void setValidate(String validate) {
		this.validate = validate;
	}

	/**
	 * @return the userId
	 */
	public final String getUserId() {
		return userId;
	}

	/**
	 * @param validateMessage the validateMessage to set
	 */
	public final void setValidateMessage(String validateMessage) {
		this.validateMessage = validateMessage;
	}

	/**
	 * @return the user
	 */
	public final UserInfo getUser() {
		return user;
	}

	/**
	 * @param uniqueCode the uniqueCode to set
	 */
	public final void setUniqueCode(String uniqueCode) {
		this.uniqueCode = uniqueCode;
	}

	/**
	 * @param uniqueMessage the uniqueMessage to set
	 */
	public final void setUniqueMessage(String uniqueMessage) {
		this.uniqueMessage = uniqueMessage;
	}

	/**
	 * @param userId the userId to set
	 */
	public final void setUserId(String userId) {
		this.userId = userId;
	}	
	
	@Override
	public final String toString() {
		// A null user prints as "null" without calling toString on it. The other fields rely on
		// string concatenation, which also prints null for unset values.
		return "AccountInfo [serverState=" + serverState + ", serverMessage="
				+ serverMessage + ", grade=" + grade + ", validate="
				+ validate + ", validateMessage=" + validateMessage
				+ ", uniqueCode=" + uniqueCode + ", uniqueMessage="
				+ uniqueMessage + ", userId=" + userId + ", user="
				+ (user == null ? "null" : user.toString()) + "]";
	}
}
