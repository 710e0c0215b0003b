/*
 * Calls CategoryApp.getInfos directly, with no screen, to check the paging and filtering of the
 * rank list that the category tab shows. Both pages of one query must report a page count of "2"
 * and must together hold four distinct book ids. A query with a different third argument must
 * return a single book of one type.
 */
package com.norveza.store;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.norveza.app.CategoryApp;
import com.norveza.beans.MainInfo;
import com.norveza.common.Urls;
import com.norveza.testing.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The requests and parsers the store's lists rest on, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StoreDataTest {

	@Test
	public void categoryListPagesOnAndKeepsTheCategory() throws Exception {
		// Network access is set to wifi before any request is made.
		App.wifi();
		Context ctx = RuntimeEnvironment.getApplication();
		CategoryApp app = new CategoryApp();
		List<String> seen = new ArrayList<String>();
		for (int page = 1; page <= 2; page++) {
			List<MainInfo> books = app.getInfos(ctx, Urls.getRankUrl(page, "newupdate", "-1", "3"), app.getHandler());
			assertEquals("2", books.get(0).getPageCount());
			for (MainInfo b : books) {
				seen.add(b.getId());
			}
		}
		// Four ids in the list and four in the set means no book came back on both pages.
		assertEquals(4, seen.size());
		assertEquals(4, new java.util.HashSet<String>(seen).size());

		List<MainInfo> tales = app.getInfos(ctx, Urls.getRankUrl(1, "newupdate", "3", "30"), app.getHandler());
		assertEquals(1, tales.size());
		assertEquals("童话故事", tales.get(0).getBookType());
	}
}
