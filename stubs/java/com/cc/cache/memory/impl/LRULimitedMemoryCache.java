package com.cc.cache.memory.impl;

/**
 * Replacement for com.cc.cache.memory.impl.LRULimitedMemoryCache (image cache): hands on to
 * Universal Image Loader's LRULimitedMemoryCache; the limit is in bytes.
 */
public class LRULimitedMemoryCache extends com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache {
	public LRULimitedMemoryCache(int maxSize) {
		super(maxSize);
	}
}
