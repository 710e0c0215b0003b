/*
 * Base list adapter for the chapter catalogue, with each subclass supplying only how to read a
 * chapter name from its item type. getView recycles rows through a Holder kept in the view tag and
 * shows the icon on every row whose name equals the bookmark's mark content.
 */
package com.norveza.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.beans.BookMarkInfo;
import com.norveza.cont3.R;

import java.util.List;

/**
 * Chapter rows of the reader's side catalog (local and bag books). The icon marks the chapter whose
 * name the bookmark holds.
 */
abstract class ChapterNameAdapter<T> extends BaseAdapter {
	private List<T> data;
	private LayoutInflater inflater;
	private BookMarkInfo mark;

	ChapterNameAdapter(Context context, List<T> data, BookMarkInfo mark) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.mark = mark;
	}

	/**
	 * Does not call notifyDataSetChanged, so rows already on screen keep their old icon until the
	 * list redraws.
	 */
	public void setMark(BookMarkInfo mark) {
		this.mark = mark;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty catalogue instead of throwing.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bookcatalogfragment,
					parent, false);
		}
		// A recycled view already carries its Holder, so the findViewById lookups run only once
		// per row view.
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.iv = (ImageView) convertView
					.findViewById(R.id.imgView_itemlayout_listview3);
			holder.tv1 = (TextView) convertView
					.findViewById(R.id.txt_itemlayout_listview3_center);
			convertView.setTag(holder);
		}
		// position stays below getCount, so data is non-null here.
		String chaptername = chapterName(data.get(position));
		holder.tv1.setText(chaptername);
		// The match is exact and case-sensitive; if two chapters share the bookmarked name, both
		// show the icon, and with no mark or a null name the icon is hidden.
		if (mark != null && chaptername != null && chaptername.equals(mark.getMarkContent())) {
			holder.iv.setVisibility(View.VISIBLE);
		} else {
			holder.iv.setVisibility(View.GONE);
		}
		return convertView;
	}

	abstract String chapterName(T item);

	private static class Holder {
		public ImageView iv;
		public TextView tv1;
	}
}
