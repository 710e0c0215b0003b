/*
 * Static getters and setters over three SharedPreferences files, "config", "tips" and
 * "download_hint", each opened in private mode on every call. Every setter writes with commit, so
 * the value is on disk before it returns. Reads fall back to fixed defaults when a key has never
 * been written.
 */
package com.norveza.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储应用基本配置相关的信息
 * 
 */
public final class ConfigPrefs {
	public static void setOfwUpdate(final Context context, boolean update) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"config", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sharedPreferences.edit();
		e.putBoolean("isOfwUpdate", update);
		e.commit();
	}

	public static boolean isOfwUpdate(final Context context) {
		SharedPreferences shares = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// Defaults to false until setOfwUpdate has stored a value.
		return shares.getBoolean("isOfwUpdate", false);
	}

	/**
	 * 
	 * @param context
	 * @return 根据配置文件决定积分墙是否打开
	 */
	public static boolean isOfferWallEnabled(final Context context) {
		boolean result = false;

		final SharedPreferences pref = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// Both the ConfigUtils switch and the stored "offerWall" flag must be on. This class never
		// writes that flag, so without a stored value the result is false.
		if (ConfigUtils.isOfferwallSwitchOn(context)
				&& pref.getBoolean("offerWall", false)) {
			result = true;
		}
		return result;
	}

	public static boolean setNewVersionTipShown(final Context context,
			boolean showed) {
		SharedPreferences pref = context.getSharedPreferences("tips",
				Context.MODE_PRIVATE);
		// Returns commit's result, so false means the write did not reach storage.
		return pref.edit().putBoolean("showedNewVersionTip", showed).commit();
	}

	public static void setDownloadHintShown(final Context context, boolean show) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"download_hint", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sharedPreferences.edit();
		e.putBoolean("isShowHint", show);
		e.commit();
	}

	public static boolean isNotificationRemind(final Context context) {
		SharedPreferences shares = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// Reminders default to on. The private setter below is reached only through
		// enableNotificationRemind and disableNotificationRemind.
		return shares.getBoolean("notificationRemind", true);
	}

	public static void enableNotificationRemind(final Context context) {
		setNotificationRemind(context, true);
	}

	private static void setNotificationRemind(final Context context,
			boolean remind) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"config", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sharedPreferences.edit();
		e.putBoolean("notificationRemind", remind);
		e.commit();
	}

	public static void disableNotificationRemind(final Context context) {
		setNotificationRemind(context, false);
	}

	public static boolean isDownloadHintShown(final Context context) {
		SharedPreferences shares = context.getSharedPreferences("download_hint",
				Context.MODE_PRIVATE);
		// Defaults to false, and reads the same "isShowHint" key that setDownloadHintShown writes.
		return shares.getBoolean("isShowHint", false);
	}
}
