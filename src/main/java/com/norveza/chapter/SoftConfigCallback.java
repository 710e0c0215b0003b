/*
 * Receives the software-config response. On code 1 it stores the result in
 * SoftConfigManager.config and persists it through saveConfig; any other code only logs and leaves
 * the cached config as it was.
 */
package com.norveza.chapter;

import android.content.Context;
import android.text.TextUtils;

import com.norveza.account.GetSoftConfigCallback;
import com.norveza.book.data.SoftConfigInfo;
import com.norveza.common.util.Logger;
import com.norveza.common.util.ToastUtil;

final class SoftConfigCallback implements GetSoftConfigCallback {
	final SoftConfigManager manager;
	private final Context context;

	SoftConfigCallback(SoftConfigManager softConfigManager, Context context) {
		this.manager = softConfigManager;
		this.context = context;
	}

	@Override
	public final void onConfigResult(int errorType, SoftConfigInfo info) {
		if (errorType == 1) {
			// The version toast needs both a positive server time and a non-empty version.
			if (info.getServerTime() > 0
					&& !TextUtils.isEmpty(info.getConfigVersion())) {
				ToastUtil.showToast(info.getConfigVersion());
			}

			SoftConfigManager.config = info;
			SoftConfigManager.saveConfig(context, SoftConfigManager.config);
			Logger.e(SoftConfigManager.tag, "请求开启软件数据:联网请求完成：");
		} else {
			Logger.e(SoftConfigManager.tag, "请求开启软件数据:请求失败");
		}
	}
}
