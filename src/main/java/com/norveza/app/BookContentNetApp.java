/*
 * Serves network-loaded book pages by forwarding every reader call to a BookContentPageCache built
 * for the given context, together with the catalog data fixed at construction. The previous,
 * current and next page state and any preloading live in the cache; this class only routes calls
 * to it.
 */
package com.norveza.app;

import android.app.Activity;
import android.content.Context;

import com.norveza.base.AppBase;
import com.norveza.base.BookContentAppBase;
import com.norveza.beans.BookContentCatalogData;
import com.norveza.beans.BookContentInfo;
import com.norveza.common.BookContentPageCache;

import java.io.IOException;
import java.util.List;

import org.xml.sax.SAXException;

public class BookContentNetApp extends AppBase<BookContentInfo> implements BookContentAppBase {
	// 本地缓存
	private BookContentPageCache cache = null;
	/**
	 * Passed unchanged to each cache call that loads or looks up a page.
	 */
	private BookContentCatalogData catalogData = null;

	public BookContentNetApp(Context context, BookContentCatalogData catalogData) {
		cache = new BookContentPageCache(context);
		this.catalogData = catalogData;
	}

	public BookContentInfo getCurInfos(Context context, BookContentInfo cpi) throws IOException, SAXException {
		return cache.getCurPage(context, cpi, catalogData);
	}

	public void firstCacheNextPage(Context context, BookContentInfo cpi) {
		cache.cacheNextPageThread(context, cpi, catalogData);
	}

	public BookContentInfo getCurrInfo(Context context) {
		return cache.getCurrInfo(context);
	}

	public BookContentInfo getPrevInfo(Context context) {
		return cache.getPage(context, false, catalogData);
	}

	public BookContentInfo getNextInfo(Context context) {
		return cache.getPage(context, true, catalogData);
	}

	public void loadPrevInfo(Activity context, BookContentPageCache.OnAfterLoadPage onAfterLoadPage) throws IOException, SAXException {
		cache.loadPage(context, false, onAfterLoadPage, catalogData);
	}

	public void loadNextInfo(Activity context, BookContentPageCache.OnAfterLoadPage onAfterLoadPage) throws IOException, SAXException {
		cache.loadPage(context, true, onAfterLoadPage, catalogData);
	}

	public void setCurrentPage(Activity context, boolean isMoveNext) {
		cache.setCurrentPage(isMoveNext);
	}

	/**
	 * Always false here, since this class tracks no fetching state.
	 */
	public boolean isPageFetching() {
		return false;
	}

	public boolean hasPrevChapter() {
		return cache.hasPrevChapter();
	}

	public boolean hasNextChapter() {
		return cache.hasNextChapter();
	}

	@Override
	public BookContentInfo getBookInfos() {
		return cache.getBookInfos();
	}

	@Override
	public List<BookContentInfo> getBookCatalogList() {
		// This source provides no catalog list, so callers always get null.
		return null;
	}
}
