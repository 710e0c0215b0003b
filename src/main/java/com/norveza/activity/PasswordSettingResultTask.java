/*
 * Runnable that carries a result object to the password settings activity; run only forwards the
 * activity and that object, unchanged, to access$2700.
 */
package com.norveza.activity;

/**
 * 修改密码界面数据结果
 */
final class PasswordSettingResultTask implements Runnable {

	/**
	 * 强引用，PasswordSetting宿主
	 */
	final PasswordSettingActivity activity;

	private final Object data;

	/**
	 * 强引用，PasswordSetting宿主
	 * @param activity        宿主
	 * @param dataParams 数据
	 */
	PasswordSettingResultTask(PasswordSettingActivity activity, Object dataParams) {
		this.activity = activity;
		this.data = dataParams;
	}

	@Override
	public final void run() {
		PasswordSettingActivity.access$2700(activity,data);
	}
}
