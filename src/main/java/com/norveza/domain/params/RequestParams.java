package com.norveza.domain.params;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Gives a request its path and name-value pairs. Keys passed to setParam are ints.
 */
public interface RequestParams {
	
	/**
	 * 获取参数列表
	 * @return
	 */
	public List<BasicNameValuePair> getParams();
	/**
	 * 设置参数值
	 * @param key 键
	 * @param value 值
	 */
	public void setParam( int key,Object value);
	/**
	 * 获取路径
	 * @return
	 */
	public String getPath();
}
