/*
 * Reads the reading page theme, the int "ptheme" in the private "booksettings" preferences, which
 * defaults to 1 when unset.
 */
package com.norveza.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.norveza.application.NorvezaApplication;

/**
 * 读取阅读页主题设置
 */
public final class ThemeUtils {

	public static int getPageTheme(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
        		"booksettings", Context.MODE_PRIVATE);
        int theme = preferences.getInt(
        		"ptheme", 
        		1);
        return theme;
    }
	
	/**
	 * Same lookup without a caller context, using the application context instead.
	 */
	public static int getPageTheme() {
		SharedPreferences preferences = NorvezaApplication.getContext().getSharedPreferences(
				"booksettings", Context.MODE_PRIVATE);
		int theme = preferences.getInt(
				"ptheme", 
				1);
		return theme;
	}
}
