/*
 * Holds the code, message and uid of a bind reply as strings. The setters store each value as
 * given, null included.
 */
package com.norveza.beans;

/**
 * Reply of the bind other account request.
 */
public class OtherBindInfo {

	private String code;
	private String message;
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

	public void setUid(String uid) {
		this.uid = uid;
	}
}
