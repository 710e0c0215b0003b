/*
 * Holds one process-wide ImageManager and registers three named cache profiles on it; until init
 * runs, getImageManager returns null. The "default" and "cover" profiles cache in memory and on
 * disk under their own directories and share one memory cache. "bigPictrue" caches only on disk,
 * with a larger limit.
 */
package com.norveza.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.cc.cache.ImageManager;
import com.cc.cache.core.ImageCacheOption;
import com.cc.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.cc.cache.memory.impl.LRULimitedMemoryCache;
import com.cc.cache.utils.StorageUtils;
import com.norveza.cont3.R;

public final class ImageLoader {
    private static ImageManager imageManager = null;

    public static ImageManager getImageManager() {
        return imageManager;
    }

    public static synchronized void init(Context context) {
        if (imageManager != null) {
            // A second call throws rather than rebuilding the manager and its profiles.
            throw new IllegalStateException("重复初始化！");
        }
        imageManager = ImageManager.getInstance();

        // The limit is 6 * 1024 * 1024 = 6,291,456. This one instance is passed to both
        // memory-caching profiles, so their images compete for a single limit.
        LRULimitedMemoryCache avatarMemoryCache = new LRULimitedMemoryCache(6 * 1024 * 1024);

        ImageCacheOption imageCacheOption = new ImageCacheOption.Builder("default")
                .showStubImage(R.drawable.icon_def_bookimg_list).cacheInMemory().cacheOnDisc()
                .memoryCache(avatarMemoryCache)
                .discCache(new TotalSizeLimitedDiscCache(StorageUtils.getOwnCacheDirectory(context, "default"), 50 * 1024 * 1024))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageManager.addImageCacheOption(imageCacheOption);

        imageCacheOption = new ImageCacheOption.Builder("cover").showStubImage(R.drawable.icon_def_bookimg_list).cacheInMemory()
                .cacheOnDisc().memoryCache(avatarMemoryCache)
                .discCache(new TotalSizeLimitedDiscCache(StorageUtils.getOwnCacheDirectory(context, "cover"), 50 * 1024 * 1024))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageManager.addImageCacheOption(imageCacheOption);

        // There is no cacheInMemory here, so only the disk cache, capped at 100 * 1024 * 1024 =
        // 104,857,600, holds these images.
        imageCacheOption = new ImageCacheOption.Builder("bigPictrue").showStubImage(R.drawable.icon_def_bookimg_list)
                .cacheOnDisc()
                .discCache(new TotalSizeLimitedDiscCache(StorageUtils.getOwnCacheDirectory(context, "bigPictrue"), 100 * 1024 * 1024))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageManager.addImageCacheOption(imageCacheOption);
    }
}
