/*
 * Tag search results reuse SearchIntoBookAdapter unchanged, so rows and title colouring behave
 * exactly as in book search.
 */
package com.norveza.adapter;

import android.content.Context;

import com.norveza.beans.SearchIntoBookInfo;

import java.util.List;

/**
 * 标签检索的书籍列表，与搜索结果的书籍列表相同
 */
public class SearchBooksFromTagAdapter extends SearchIntoBookAdapter {

	public SearchBooksFromTagAdapter(Context context, List<SearchIntoBookInfo> list) {
		super(context, list);
	}
}
