package com.cc.cache.disc.impl;

import java.io.File;

/**
 * Replacement for com.cc.cache.disc.impl.TotalSizeLimitedDiscCache (image cache): hands on to
 * Universal Image Loader's TotalSizeLimitedDiscCache; the limit is in bytes.
 */
public class TotalSizeLimitedDiscCache extends com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache {
	public TotalSizeLimitedDiscCache(File cacheDir, int maxCacheSize) {
		super(cacheDir, maxCacheSize);
	}
}
