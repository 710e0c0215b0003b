/*
 * Lists chapter names from the local catalog, one TextView per row, and colours a row by comparing
 * its name with the current bookmark's content. setMark only swaps the bookmark without notifying,
 * so the caller must refresh the list for colours to change. Rows are recycled through a Holder
 * kept in the view tag.
 */
package com.norveza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.beans.BookCatalogLocalInfo;
import com.norveza.beans.BookMarkInfo;
import com.norveza.cont3.R;

import java.util.List;

/**
 * 书包目录，书签所在的章节显示为橙色，其余为灰色
 */
public class BookCatalogBagAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BookCatalogLocalInfo> list;
	private BookMarkInfo mark;

	public BookCatalogBagAdapter(Context context, List<BookCatalogLocalInfo> list, BookMarkInfo mark) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.mark = mark;
	}

	public void setMark(BookMarkInfo mark) {
		this.mark = mark;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for positions past the end instead of throwing.
		return list != null && list.size() > position ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bookcatalog, parent, false);
		}
		// A recycled row already carries its Holder, so findViewById runs once per inflated view.
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.tv1 = (TextView) convertView.findViewById(R.id.txt_itemlayout_listview3_center);
			convertView.setTag(holder);
		}
		String chapterName = list.get(position).getChaptername();
		holder.tv1.setText(chapterName);
		// 书包书签的markContent存的是章节名
		if (mark != null && chapterName != null && chapterName.equals(mark.getMarkContent())) {
			holder.tv1.setTextColor(0xfff2890d);
		} else {
			// Colour is set in both branches, so a recycled orange row turns grey once it no
			// longer matches.
			holder.tv1.setTextColor(0xff424242);
		}
		return convertView;
	}

	private static class Holder {
		public TextView tv1;
	}
}
