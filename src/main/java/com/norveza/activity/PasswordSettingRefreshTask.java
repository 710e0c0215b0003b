/*
 * Runnable that refreshes the password settings list adapter, and does nothing while the
 * activity's adapter is still null.
 */
package com.norveza.activity;

/**
 * PasswordSetting界面刷新任务
 */
final class PasswordSettingRefreshTask implements Runnable {

	/**
	 * 强引用 PasswordSettingActivity实例
	 */
	final PasswordSettingActivity activity;

	PasswordSettingRefreshTask(PasswordSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.adapter != null) {
			activity.adapter.refresh();
		}
	}
}
