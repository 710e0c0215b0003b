package com.cc.cache.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Replacement for com.cc.cache.core.ImageCacheOption (image cache): a named set of Universal Image
 * Loader display options with the memory and disc caches they use.
 */
public final class ImageCacheOption {
	private final String name;
	private final DisplayImageOptions displayOptions;
	private final MemoryCacheAware<String, Bitmap> memoryCache;
	private final DiscCacheAware discCache;

	private ImageCacheOption(Builder builder) {
		name = builder.name;
		displayOptions = builder.options.build();
		memoryCache = builder.memoryCache;
		discCache = builder.discCache;
	}

	public String getName() {
		return name;
	}

	public DisplayImageOptions getDisplayOptions() {
		return displayOptions;
	}

	public MemoryCacheAware<String, Bitmap> getMemoryCache() {
		return memoryCache;
	}

	public DiscCacheAware getDiscCache() {
		return discCache;
	}

	public static class Builder {
		private final String name;
		private final DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
		private MemoryCacheAware<String, Bitmap> memoryCache;
		private DiscCacheAware discCache;

		public Builder(String name) {
			this.name = name;
		}

		public Builder showStubImage(int stubImageRes) {
			options.showStubImage(stubImageRes);
			return this;
		}

		public Builder cacheInMemory() {
			options.cacheInMemory(true);
			return this;
		}

		public Builder cacheOnDisc() {
			options.cacheOnDisc(true);
			return this;
		}

		public Builder memoryCache(MemoryCacheAware<String, Bitmap> memoryCache) {
			this.memoryCache = memoryCache;
			return this;
		}

		public Builder discCache(DiscCacheAware discCache) {
			this.discCache = discCache;
			return this;
		}

		public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
			options.bitmapConfig(bitmapConfig);
			return this;
		}

		public ImageCacheOption build() {
			return new ImageCacheOption(this);
		}
	}
}
