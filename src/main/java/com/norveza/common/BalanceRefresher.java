/*
 * Fetches the account balance through one shared OrderModel, created on first use. Each request
 * gets a BalanceCallback that writes the result and notifies the caller. Requests made while one
 * is in flight are dropped.
 */
package com.norveza.common;

import com.norveza.account.OrderModel;
import com.norveza.application.NorvezaApplication;
import com.norveza.common.util.Logger;

/**
 * @Description:刷新账户余额
 * 
 * 
 */
public final class BalanceRefresher {
	/** 实例 */
	private static BalanceRefresher instance = null;
	/** 获取账户余额的Model层对象**/
	private static OrderModel balanceManager;
	String tag = "RefreshBalanceTask";

	private BalanceRefresher() {
	}
	
	public static BalanceRefresher getInstance() {
		if (instance == null)
			instance = new BalanceRefresher();
		return instance;
	}

	/**
	 * 获取余额
	 * 
	 * @param callback
	 *            刷新结果回调
	 */
	public synchronized void refreshBalance2(final BalanceListener callback) {
		if (balanceManager == null)
			balanceManager = new OrderModel(NorvezaApplication.getContext());

		// A call made while loading is only logged; its callback is never invoked.
		if (!balanceManager.isLoading()) {
			Logger.i(tag, "refreshBalanceOnline() start...");
			balanceManager.setListener(new BalanceCallback(this, callback));
			balanceManager.submit();
		} else {
			Logger.e(tag, "refreshBalance() isLoading return");
		}
	}
}
