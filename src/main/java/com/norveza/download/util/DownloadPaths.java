/*
 * Holds the download cache and extraction directories, both copied from StoragePaths fields.
 */
package com.norveza.download.util;

import com.norveza.common.StoragePaths;

public final class DownloadPaths {
	public static final String downloadDir = StoragePaths.downloadCacheDir;
	public static final String unzipDir = StoragePaths.chapterCacheDir;
}
