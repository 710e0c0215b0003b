package com.norveza.common.util;

import com.norveza.tool.Utils;

import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {

	/**
	 * The whole stream as UTF-8 text.
	 */
	public static String readString(InputStream is) throws IOException {
		return new String(Utils.getBytes(is, 1024), "UTF-8");
	}
}
