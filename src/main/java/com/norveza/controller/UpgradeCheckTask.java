/*
 * Runnable that calls Loading.checkUpgradeData and then sends -2 to the Loading's handler, so
 * LoadingHandler continues through handleCodeMinus3Or2.
 */
package com.norveza.controller;

import com.norveza.common.util.Logger;

/**
 * 检查软件升级时的数据导入和清理，完成后发送 -2 消息
 */
final class UpgradeCheckTask implements Runnable {

	final Loading loading;

	UpgradeCheckTask(Loading loading) {
		this.loading = loading;
	}

	@Override
	public void run() {
		Logger.e("Loading", "检查软件升级时数据导入和清理：开始");
		Loading.checkUpgradeData(loading);
		Logger.e("Loading", "检查软件升级时数据导入和清理：完成");
		// Sent only after checkUpgradeData returns; if that call throws, no message is sent.
		this.loading.handler.sendEmptyMessage(-2);
	}
}
