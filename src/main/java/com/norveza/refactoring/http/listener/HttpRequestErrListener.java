/*
 * Callback set with one no-argument method for each kind of request failure, from a bad url and
 * timeouts to response and parse errors.
 */
package com.norveza.refactoring.http.listener;

public interface HttpRequestErrListener {
	/**
	 * url异常
	 */
	void request_url();
	
	/**
	 * 请求超时
	 */
	void request_timeout();
	
	/**
	 * 连接异常
	 */
	void request_net_error();
	
	/**
	 * 请求文本内容异常
	 */
	void request_content_io();
	
	/**
	 * 请求响应异常
	 */
	void request_reponse_io();
	
	/**
	 * 解析格式错误
	 */
	void request_parse_format();
	
	/**
	 * 解析内容异常
	 */
	void request_parse_io();
}
