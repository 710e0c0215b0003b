package com.norveza.common;

/**
 * @Description:余额刷新结果回调接口
 */
public interface BalanceListener {
	/**
	 * 刷新结果回调
	 * @param success 是否刷新成功
	 */
	void onRefreshed(boolean success);
}
