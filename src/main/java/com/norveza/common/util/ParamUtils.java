/*
 * Splits a query-style string into name/value pairs without decoding; null gives an empty list.
 */
package com.norveza.common.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class ParamUtils {

	/**
	 * "a=1&b=2" gives the pairs a=1 and b=2; a part without "=" gets an empty value.
	 */
	public static List<BasicNameValuePair> toNameValuePairs(String params) {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		if (params == null) {
			return list;
		}
		for (String part : params.split("&")) {
			if (part.length() == 0) {
				continue;
			}
			// Only the first '=' splits, so "k=a=b" gives k and "a=b"; empty parts, as in
			// "a=1&&b", are skipped.
			int eq = part.indexOf('=');
			if (eq < 0) {
				list.add(new BasicNameValuePair(part, ""));
			} else {
				list.add(new BasicNameValuePair(part.substring(0, eq), part.substring(eq + 1)));
			}
		}
		return list;
	}
}
