/*
 * Reads values by key from properties files bundled in the app's assets.
 */
package com.norveza.common;

import android.content.Context;
import android.text.TextUtils;

import com.norveza.common.util.Logger;

import java.util.Properties;

/**
 * @Description:各种静态配置文件的读取工具类
 */
public final class ConfigUtils {
	/**
	 * 取配置文件的值
	 */
	public static String readProperty(Context context, String config_name, String id) {
		// The asset is loaded anew on every call; a missing file, a read error or a missing key
		// all give null.
		String value = null;
		try {
			Properties properties = new Properties();
			properties.load(context.getAssets().open(config_name));
			value = properties.getProperty(id);
			Logger.i("PropertiesUtils", id + ": " + value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * 积分墙开关是否打开
	 */
	public static boolean isOfferwallSwitchOn(Context context) {		
		String value = readProperty(context, "config/switch.ini",
				"switch_offerwall");
		// Only "1" turns the switch on; "0", empty, missing or any other value leaves it off.
		boolean isOn = false;
		if (!TextUtils.isEmpty(value)) {
			if ("1".equals(value)) {
				isOn = true;
			} else if ("0".equals(value)) {
				isOn = false;
			}
		}
		return isOn;
	}
	
}
