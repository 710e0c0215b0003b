/*
 * Interface for book content access. Implementations return BookContentInfo for the current, next
 * and previous position from a Context, and load neighbouring content for an Activity through a
 * BookContentPageCache.OnAfterLoadPage callback. They also report fetching state, whether
 * neighbouring chapters exist, the catalog list and the book info.
 */
package com.norveza.base;

import android.app.Activity;
import android.content.Context;

import com.norveza.beans.BookContentInfo;
import com.norveza.common.BookContentPageCache;

import java.io.IOException;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * 书籍基类.
 * 提供当前章、上一章、下一章内容的获取与加载，以及是否存在上一章/下一章的查询.
 */
public interface BookContentAppBase {
	public BookContentInfo getCurrInfo(Context context);

	public BookContentInfo getNextInfo(Context context);

	public BookContentInfo getPrevInfo(Context context);

	/**
	 * Takes a BookContentInfo and returns one; it may fail with IO or SAX parsing errors.
	 */
	public BookContentInfo getCurInfos(Context context,BookContentInfo bookContentInfo) throws IOException,
	SAXException;

	/**
	 * Completion is reported through the callback, not a return value.
	 */
	public void loadPrevInfo(Activity ac, BookContentPageCache.OnAfterLoadPage onAfterLoadPage) throws IOException, SAXException;

	public void loadNextInfo(Activity ac, BookContentPageCache.OnAfterLoadPage onAfterLoadPage) throws IOException, SAXException;

	public boolean isPageFetching();

	public boolean hasPrevChapter();

	public boolean hasNextChapter();

	public void setCurrentPage(Activity ac, boolean isCurrent);
	
	public List<BookContentInfo> getBookCatalogList();
	
	public BookContentInfo getBookInfos();
}
