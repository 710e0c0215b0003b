/*
 * Accepts only regular files, so listFiles skips directories.
 */
package com.norveza.common;

import java.io.File;
import java.io.FileFilter;

final class FileOnlyFilter implements FileFilter {
	@Override
	public final boolean accept(File pathname) {
		return pathname.isFile();
	}

}
