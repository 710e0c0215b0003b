/*
 * Checks two data rules directly on the helpers, with no screens: which local reading records
 * getLocalBookMarks returns for a folder, with and without its subfolders, and that shared
 * bookmarks written through UCShareDataUtil are deleted by book name. The shared rows are read
 * back through the content provider.
 */
package com.norveza.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;

import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.UCBookMarkInfo;
import com.norveza.beans.UserInfo;
import com.norveza.database.BookMarkHelper;
import com.norveza.provider.Provider;
import com.norveza.provider.UCShareDataUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the shelf pages rest on: which local records a folder holds, and which shared bookmarks are deleted. */
@RunWith(RobolectricTestRunner.class)
public class ShelfRulesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Saves a type "4" record whose file name and title are both the path, at percent "0".
	 */
	private static void local(Activity act, String path) {
		BookMarkInfo info = new BookMarkInfo();
		info.setType("4");
		info.setFileName(path);
		info.setMarkTitle(path);
		info.setPercent("0");
		BookMarkHelper.autoSaveMark(act, info);
	}

	@Test
	public void localRecordsOfAFolderWithOrWithoutSubFolders() {
		UserInfo.clear();
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// A per-run root keeps records saved by earlier runs out of the results.
		String root = "/rules-" + System.nanoTime();
		local(act, root + "/a.txt");
		local(act, root + "/sub/b.epub");
		// This path shares the root's prefix without a slash, so it must not count as inside the
		// folder.
		local(act, root + "x/c.txt");

		List<BookMarkInfo> all = BookMarkHelper.getLocalBookMarks(app, root, true);
		assertEquals(2, all.size());
		assertEquals(root + "/a.txt", all.get(0).getFileName());
		assertEquals(root + "/sub/b.epub", all.get(1).getFileName());
		assertEquals("0", all.get(0).getPercent());
		// Without subfolders and with a trailing slash, only the file directly in the folder is
		// returned.
		List<BookMarkInfo> top = BookMarkHelper.getLocalBookMarks(app, root + "/", false);
		assertEquals(1, top.size());
		assertEquals(root + "/a.txt", top.get(0).getFileName());
		// A null folder yields null, not an empty list.
		assertNull(BookMarkHelper.getLocalBookMarks(app, null, true));
	}

	@Test
	public void sharedBookmarksAreDeletedByBookName() {
		// Starts from an empty shared table so the counts below hold.
		UCShareDataUtil.delAllUCBookMark(app);
		UCBookMarkInfo a = new UCBookMarkInfo();
		a.setBookName("甲");
		UCBookMarkInfo b = new UCBookMarkInfo();
		b.setBookName("乙");
		UCShareDataUtil.updateUCBookMark(app, a);
		UCShareDataUtil.updateUCBookMark(app, b);
		// Deleting a removes only its row, matched by book name, and b stays.
		UCShareDataUtil.delUCBookMark(app, a);
		Cursor c = app.getContentResolver().query(Provider.MarkColumns.CONTENT_URI, null, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("乙", c.getString(c.getColumnIndexOrThrow(Provider.MarkColumns.BOOK_NAME)));
		c.close();
		UCShareDataUtil.delAllUCBookMark(app);
		c = app.getContentResolver().query(Provider.MarkColumns.CONTENT_URI, null, null, null, null);
		assertEquals(0, c.getCount());
		c.close();
	}
}
