/*
 * Shows bag-book catalogue rows, taking each row's name from BookCatalogLocalInfo.getChaptername.
 */
package com.norveza.fragment;

import android.content.Context;

import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.BookCatalogLocalInfo;

import java.util.List;

public class BookCatalogBagFragmentAdapter extends ChapterNameAdapter<BookCatalogLocalInfo> {

	public BookCatalogBagFragmentAdapter(Context context, List<BookCatalogLocalInfo> data, BookMarkInfo mark) {
		super(context, data, mark);
	}

	@Override
	String chapterName(BookCatalogLocalInfo item) {
		// The returned name is matched exactly against the bookmark to place the marker icon.
		return item.getChaptername();
	}
}
