/*
 * Holds the code, message and state of a zone reply as strings, read and written through plain
 * getters and setters with no checks.
 */
package com.norveza.beans;

/**
 * Reply of a zone request.
 */
public class ZoneMessageInfo {

	private String code;
	private String msg;
	private String state;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
