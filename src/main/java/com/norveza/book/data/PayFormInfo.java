package com.norveza.book.data;

import java.io.Serializable;

/**
* 此类用于支付时的状态信息
*/
public final class PayFormInfo implements Serializable{

	/**
	 * code/msg and state/message are separate pairs. Readers get code, state and message, while
	 * msg and orderId are set but show only in toString.
	 */
	private String code;
	
	private String msg;
	
	private String orderId;
	
	private String state;
	
	private String message;
	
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
	 * @return the state
	 */
	public final String getState() {
		return state;
	}

	/**
	 * @param msg the msg to set
	 */
	public final void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * @return the message
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * @param orderId the orderId to set
	 */
	public final void setOrderId(String orderId) {
		this.orderId = orderId;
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

	@Override
	public final String toString() {
		return "PayFormInfo [code=" + code + ", msg=" + msg + ", orderId="
				+ orderId + ", state=" + state + ", message=" + message + "]";
	}
}
