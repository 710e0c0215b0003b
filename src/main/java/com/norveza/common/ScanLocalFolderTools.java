/*
 * Builds the rows a file browser shows, either one folder's contents or a recursive search, into a
 * list the caller owns. A shared version counter lets a search stop early: the search keeps the
 * version it started with and returns once addNewVersion moves it on. Entries whose names start
 * with a dot are skipped everywhere, and entries are sorted by name, ignoring case.
 */
package com.norveza.common;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists and searches the book files (txt, umd, epub) on the storage card. Each row is a map with
 * "path" and "type": "0" the row that goes back up, "1" a folder, "2" a book file.
 */
public class ScanLocalFolderTools {

	private static final String[] BOOK_SUFFIXES = {".txt", ".umd", ".epub"};

	/** 每次刷新或取消扫描加一，扫描结果只在版本未变时使用 */
	private static volatile int version = 0;

	/**
	 * The method is synchronized so that two concurrent increments cannot be lost; readers see the
	 * volatile field without taking the lock.
	 */
	public static synchronized int addNewVersion() {
		return ++version;
	}

	public static int getNewVersion() {
		return version;
	}

	public static boolean isCanUseSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Fills list (cleared first). searchType 0 lists currentPath: a row back up unless it is the
	 * root, then its folders and book files. The searches look through all sub-folders: 7 of
	 * currentPath for book files, 1 txt, 2 umd and 3 epub files of rootPath, 4 book files of
	 * rootPath whose names contain keyword. A search's first row goes back to the folder shown
	 * before, and a search that finds no book leaves the list empty; it stops when a newer version
	 * is taken.
	 */
	public static void getAdapterList(String rootPath, String currentPath, String keyword, int searchType,
			List<Map<String, Object>> list, Activity act) {
		list.clear();
		if (searchType == 0) {
			File dir = new File(currentPath);
			// File normalizes trailing separators, so "/sdcard/" and "/sdcard" both count as the
			// root. The filesystem root has no parent, so it gets no up row either.
			if (!dir.getPath().equals(new File(rootPath).getPath()) && dir.getParentFile() != null) {
				list.add(row(dir.getParentFile(), "0"));
			}
			// The same sorted array is walked twice, so folders come first and files after, each
			// group in name order.
			File[] files = listSorted(dir);
			for (File f : files) {
				if (f.isDirectory()) {
					list.add(row(f, "1"));
				}
			}
			for (File f : files) {
				if (f.isFile() && isBook(f.getName())) {
					list.add(row(f, "2"));
				}
			}
			return;
		}
		// Search results begin with a row back to currentPath, which is why a list of size 1 means
		// nothing was found.
		list.add(row(new File(currentPath), "0"));
		String[] suffixes;
		switch (searchType) {
		case 1:
			suffixes = new String[] {".txt"};
			break;
		case 2:
			suffixes = new String[] {".umd"};
			break;
		case 3:
			suffixes = new String[] {".epub"};
			break;
		// Types 4 and 7, and any other non-zero value, search all three suffixes.
		default:
			suffixes = BOOK_SUFFIXES;
			break;
		}
		// The keyword and the file names are both lowercased, so the match ignores case. Type 4
		// with a null keyword matches every book.
		String name = searchType == 4 && keyword != null ? keyword.toLowerCase() : null;
		// The version is read once here. If addNewVersion runs during the walk, search returns and
		// leaves the rows found so far.
		search(new File(searchType == 7 ? currentPath : rootPath), suffixes, name, list, getNewVersion());
		if (list.size() == 1) {
			list.clear();
		}
	}

	private static void search(File dir, String[] suffixes, String name, List<Map<String, Object>> list,
			int startVersion) {
		for (File f : listSorted(dir)) {
			// The check runs before each entry at every level of the recursion, so a cancelled
			// search stops within one entry.
			if (startVersion != version) {
				return;
			}
			if (f.isDirectory()) {
				search(f, suffixes, name, list, startVersion);
			} else {
				String fileName = f.getName().toLowerCase();
				if (hasSuffix(fileName, suffixes) && (name == null || fileName.contains(name))) {
					list.add(row(f, "2"));
				}
			}
		}
	}

	/** 不含隐藏文件，按名称排序 */
	private static File[] listSorted(File dir) {
		File[] files = dir.listFiles();
		// listFiles returns null for an unreadable path or for a path that is not a folder; both
		// are treated as empty.
		if (files == null) {
			return new File[0];
		}
		List<File> visible = new ArrayList<File>();
		for (File f : files) {
			if (!f.getName().startsWith(".")) {
				visible.add(f);
			}
		}
		File[] sorted = visible.toArray(new File[visible.size()]);
		Arrays.sort(sorted, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		return sorted;
	}

	private static boolean isBook(String fileName) {
		return hasSuffix(fileName.toLowerCase(), BOOK_SUFFIXES);
	}

	private static boolean hasSuffix(String lowerName, String[] suffixes) {
		for (String suffix : suffixes) {
			if (lowerName.endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, Object> row(File file, String type) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("path", file.getPath());
		map.put("type", type);
		return map;
	}
}
