package com.norveza.refactoring.http.listener;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Supplies the URL and parameters for a request, then receives the result code and the parsed data
 * object.
 */
public interface HttpRequestListener {
	/**
	 * 此处设置请求的url
	 */
	String getRequestUrl();

	/**
	 * 请求参数
	 */
	List<BasicNameValuePair> setParams();

	/**
	 * 此处返回封装好的数据对象
	 * 
	 * @param code 判断是否成功的标志位
	 * @param args 返回的数据
	 */
	void action(int code, Object args);
}
