/*
 * Static logging helpers that take a format message with arguments and an optional Throwable;
 * every method body shown is empty, so calls return without producing output.
 */
package com.cc.cache.utils;

public final class L {

	private static final String LOG_FORMAT = "%1$s\n%2$s";

	private L() {}

	public static void e(Throwable throwable) {
	}

	public static void e(String message, Object... args) {
	}

	public static void e(Throwable throwable, String message,
			Object... args) {
	}

	public static void w(String message, Object... args) {
	}

	public static void i(String message, Object... args) {
	}

	public static void d(String message, Object... args) {
	}

	private static void log(int priority, Throwable throwable,
			String message, Object... args) {
	}

}
