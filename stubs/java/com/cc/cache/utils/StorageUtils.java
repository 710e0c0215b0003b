package com.cc.cache.utils;

import android.content.Context;

import java.io.File;

/**
 * Replacement for com.cc.cache.utils.StorageUtils (image cache): hands on to Universal Image
 * Loader's StorageUtils.
 */
public final class StorageUtils {
	private StorageUtils() {}

	public static File getOwnCacheDirectory(Context context, String cacheDir) {
		return com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context, cacheDir);
	}
}
