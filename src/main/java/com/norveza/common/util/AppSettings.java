package com.norveza.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norveza.account.ReaderSettings;

/**
 * Reader settings in the "booksettings" preferences, where ThemeUtils also reads the page theme
 * ("ptheme"). init must run before any other call.
 */
public final class AppSettings {

	private static final AppSettings instance = new AppSettings();
	private static SharedPreferences preferences;

	private AppSettings() {
	}

	public static AppSettings getInstance() {
		return instance;
	}

	public static void init(Context context) {
		preferences = context.getSharedPreferences("booksettings", Context.MODE_PRIVATE);
	}

	/**
	 * Until a size is saved, the default text size from ReaderSettings.
	 */
	public static int getFontSize() {
		return preferences.getInt("fontsize", ReaderSettings.defaultTextSize);
	}

	public static int getSavedTextSize() {
		return getFontSize();
	}

	public static void setFontSize(int fontSize) {
		preferences.edit().putInt("fontsize", fontSize).commit();
	}

	/**
	 * Until a spacing is saved, the given default.
	 */
	public static float getLineSpacing(float defaultSpacing) {
		return preferences.getFloat("linespacing", defaultSpacing);
	}

	public static void setLineSpacing(float lineSpacing) {
		preferences.edit().putFloat("linespacing", lineSpacing).commit();
	}

	/**
	 * 0 is the system brightness.
	 */
	public static int getLightValue() {
		return preferences.getInt("light", 0);
	}

	public static boolean isKeepScreenOn() {
		return preferences.getBoolean("keepscreenon", false);
	}

	public static boolean isHideStatusBar() {
		return preferences.getBoolean("hidestatusbar", false);
	}

	public static boolean isNightMode() {
		return preferences.getBoolean("nightmode", false);
	}

	public static void setNightMode(boolean nightMode) {
		preferences.edit().putBoolean("nightmode", nightMode).commit();
	}

	/**
	 * Same key and default (1) as ThemeUtils.getPageTheme.
	 */
	public static int getPageTheme() {
		return preferences.getInt("ptheme", 1);
	}

	public static void setPageTheme(int theme) {
		preferences.edit().putInt("ptheme", theme).commit();
	}

	/**
	 * The day theme to go back to when night mode ends.
	 */
	public static int getLastPageTheme() {
		return preferences.getInt("lastptheme", 1);
	}

	public static void setLastPageTheme(int theme) {
		preferences.edit().putInt("lastptheme", theme).commit();
	}

	public static boolean isBrightnessLocked() {
		return preferences.getBoolean("brightnesslocked", false);
	}

	/**
	 * Set once the user has confirmed or closed the brightness dialog of night mode.
	 */
	public static void setLightNoWarn(boolean noWarn) {
		preferences.edit().putBoolean("lightnowarn", noWarn).commit();
	}
}
