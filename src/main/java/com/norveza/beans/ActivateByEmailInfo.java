/*
 * Holds the code, message, email and uid of the activation reply as plain strings. The setters
 * store any value, null included, with no checks.
 */
package com.norveza.beans;

/**
 * Reply of the email activation request.
 */
public class ActivateByEmailInfo {

	private String code;
	private String message;
	private String email;
	private String uid;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
