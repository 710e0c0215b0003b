/*
 * Validates typed account input with patterns compiled once; null always fails, mobile and email
 * are trimmed before matching, and passwords are checked by length only.
 */
package com.norveza.common.util;

import java.util.regex.Pattern;

/**
 * Checks of what users type as mobile number, email and password.
 */
public final class MobileUtils {
	private static final Pattern MOBILE = Pattern.compile("^1[0-9]{10}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** 11位，以1开头 */
	public static boolean isMobileNumber(String s) {
		// matches() needs the whole trimmed text to fit, so " 10000000000 " passes.
		return s != null && MOBILE.matcher(s.trim()).matches();
	}

	public static boolean isValidMobile(String s) {
		return isMobileNumber(s);
	}

	public static boolean isValidEmail(String s) {
		return s != null && EMAIL.matcher(s.trim()).matches();
	}

	/** 6-16位 */
	public static boolean isValidPassword(String s) {
		return s != null && s.length() >= 6 && s.length() <= 16;
	}
}
