/*
 * Applies ROT13 to ASCII letters and leaves other characters unchanged; null or empty input gives
 * an empty string.
 */
package com.norveza.common;

import android.text.TextUtils;

/**
 * @Description:rot13编码的工具方法
 */
public final class Rot13Utils {
	public static String rot13(String param) {
		if (TextUtils.isEmpty(param)) {
			return "";
		}
		StringBuilder sb = new StringBuilder(param);
		char c;
		for (int i = 0, len = sb.length(); i < len; i++) {
			c = sb.charAt(i);
			if ('A' <= c && c <= 'Z') { // checking uppercase alphabets
				c += 13;
				// Wraps past Z: 'N' is 78, plus 13 gives 91, 91 % 90 = 1, and 1 + 64 = 65, which
				// is 'A'.
				if (c > 'Z') {
					c %= 'Z';
					c += 'A' - 1;
				}
			} else if ('a' <= c && c <= 'z') { // lowercase alphabets
				c += 13;
				if (c > 'z') {
					c %= 'z';
					c += 'a' - 1;
				}
			}
			sb.setCharAt(i, c);
		}
		return sb.toString();
	}
}
