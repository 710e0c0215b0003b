package com.norveza.book.data;

import java.io.Serializable;

/**
* 支付宝下单返回的信息类
*/
public final class PayAlipayInfo implements Serializable{

	/**
	 * code/msg and state/message are two separate pairs kept side by side. Only code, msg and
	 * payInfo can be read back.
	 */
	private String code;
	
	private String msg;
	
	private String state;
	
	private String message;
	
	private String payInfo;

	/**
	 * @return the code
	 */
	public final String getCode() {
		return code;
	}

	/**
	 * @param code the code to set
	 */
	public final void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the msg
	 */
	public final String getMsg() {
		return msg;
	}

	/**
	 * @param msg the msg to set
	 */
	public final void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * @return the payInfo
	 */
	public final String getPayInfo() {
		return payInfo;
	}

	/**
	 * @param state the state to set
	 */
	public final void setState(String state) {
		this.state = state;
	}
	
	/**
	 * @param message the message to set
	 */
	public final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @param payInfo the payInfo to set
	 */
	public final void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}	
	
	@Override
	public final String toString() {
		// Prints payInfo in full alongside the status fields.
		return "PayAlipayInfo [code=" + code + ", msg=" + msg + ", state="
				+ state + ", message=" + message + ", payInfo=" + payInfo + "]";
	}
	
}
