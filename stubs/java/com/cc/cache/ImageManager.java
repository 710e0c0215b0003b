package com.cc.cache;

import android.widget.ImageView;

import com.cc.cache.core.ImageCacheOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for com.cc.cache.ImageManager (image cache): hands on to Universal Image Loader.
 * Each named option gets its own loader, set up on first use with the option's memory and disc
 * caches.
 */
public final class ImageManager {
	private static ImageManager instance;

	private final Map<String, ImageCacheOption> options = new HashMap<String, ImageCacheOption>();
	private final Map<String, ImageLoader> loaders = new HashMap<String, ImageLoader>();

	private ImageManager() {}

	public static synchronized ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	public synchronized void addImageCacheOption(ImageCacheOption option) {
		options.put(option.getName(), option);
		loaders.remove(option.getName());
	}

	public void displayImage(String url, ImageView imageView, String optionName) {
		ImageCacheOption option = options.get(optionName);
		loaderFor(option, imageView).displayImage(url, imageView, option.getDisplayOptions());
	}

	private synchronized ImageLoader loaderFor(ImageCacheOption option, ImageView imageView) {
		ImageLoader loader = loaders.get(option.getName());
		if (loader == null) {
			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
					imageView.getContext().getApplicationContext()).defaultDisplayImageOptions(option.getDisplayOptions());
			if (option.getMemoryCache() != null) {
				config.memoryCache(option.getMemoryCache());
			}
			if (option.getDiscCache() != null) {
				config.discCache(option.getDiscCache());
			}
			loader = new OptionLoader();
			loader.init(config.build());
			loaders.put(option.getName(), loader);
		}
		return loader;
	}

	/** Universal Image Loader keeps one configuration per loader, so each option has its own. */
	private static final class OptionLoader extends ImageLoader {
	}
}
