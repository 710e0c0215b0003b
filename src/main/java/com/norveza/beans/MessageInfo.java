/*
 * Holds a reply's code and message strings and a mobile string, each with a getter and a setter
 * that stores the value as given.
 */
package com.norveza.beans;

/**
 * Reply with a code and a message.
 */
public class MessageInfo {

	private String code;
	private String message;
	private String mobile;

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
