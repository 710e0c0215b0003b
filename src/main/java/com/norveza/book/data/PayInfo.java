package com.norveza.book.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
* 通过获取支付方式请求获得的接口信息
*/
public final class PayInfo implements Serializable{

	private String code;
	
	private String msg;
	
	/**
	 * A double, so it reads 0.0 until setBalance runs.
	 */
	private double balance;
	
	/**
	 * Both lists start empty and have no setters. Callers fill them through the getters, which
	 * return these same list objects, so the lists are never null from this class.
	 */
	private List<PayModelInfo> payModelInfos = new ArrayList<PayModelInfo>();
	
	private List<String> hintsList = new ArrayList<String>();

	/**
	 * @return the code
	 */
	public final String getCode() {
		return code;
	}

	/**
	 * @param balance the balance to set
	 */
	public final void setBalance(double balance) {
		this.balance = balance;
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
	
	public final double getBalance() {
		return balance;
	}

	/**
	 * @return the payModelInfos
	 */
	public final List<PayModelInfo> getPayModelInfos() {
		return payModelInfos;
	}

	/**
	 * @return the hintsList
	 */
	public final List<String> getHintsList() {
		return hintsList;
	}

	@Override
	public String toString() {
		return "PayInfo [code=" + code + ", msg=" + msg + ", balance="
				+ balance + ", payModelInfos=" + payModelInfos + ", hintsList="
				+ hintsList + "]";
	}
}
