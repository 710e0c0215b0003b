/*
 * Shows local-book catalogue rows, taking each row's name from BookContentInfo.getChaptername.
 */
package com.norveza.fragment;

import android.content.Context;

import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.BookContentInfo;

import java.util.List;

public class BookCatalogLocalFragmentAdapter extends ChapterNameAdapter<BookContentInfo> {

	public BookCatalogLocalFragmentAdapter(Context context, List<BookContentInfo> data, BookMarkInfo mark) {
		super(context, data, mark);
	}

	@Override
	String chapterName(BookContentInfo item) {
		// The returned name is matched exactly against the bookmark to place the marker icon.
		return item.getChaptername();
	}
}
