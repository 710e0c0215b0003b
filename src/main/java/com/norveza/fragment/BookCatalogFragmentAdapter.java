/*
 * Renders catalog rows for BookCatalogFragment, each with a chapter title and an icon marking
 * where reading stands. Rendering reads the fragment's vid and curVid and can write curVid, so the
 * adapter shares that state with the fragment and its rows depend on the order they are drawn.
 */
package com.norveza.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.beans.BookCatalogInfo;
import com.norveza.beans.BookMarkInfo;
import com.norveza.cont3.R;

import java.util.List;

public class BookCatalogFragmentAdapter extends BaseAdapter {
	private List<BookCatalogInfo> data;
	private LayoutInflater inflater;
	private BookMarkInfo mark;
	private BookCatalogFragment fragment;

	public BookCatalogFragmentAdapter(Context context,
			List<BookCatalogInfo> data, BookMarkInfo mark, BookCatalogFragment fragment) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.mark = mark;
	}

	public void setMark(BookMarkInfo mark) {
		this.mark = mark;
	}

	@Override
	public int getCount() {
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
		// The Holder stored as the tag lets a reused row view skip the findViewById lookups.
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.iv = (ImageView) convertView
					.findViewById(R.id.imgView_itemlayout_listview3);
			holder.tv1 = (TextView) convertView
					.findViewById(R.id.txt_itemlayout_listview3_center);
			convertView.setTag(holder);
		}
		holder.tv1.setText(data.get(position).getBookChapter());

		// The bookmarked chapter gets the icon; failing that, at top level (first entry's vid "0"
		// or empty) the row whose chapter id equals curVid gets it, and every other row hides it.
		if (mark != null && !TextUtils.isEmpty(mark.getChapterId())
				&& mark.getChapterId().equals(data.get(position).getChapterId())) {
			//有标签
			if (TextUtils.isEmpty(data.get(0).getGatherId())
					|| (!TextUtils.isEmpty(data.get(0).getGatherId()) && !"0"
							.equals(fragment.vid))) {
				// Set only for a plain catalog or from inside a sub-catalog (vid not "0"), so the
				// top level can later mark the sub-catalog holding the bookmark.
				fragment.curVid = fragment.vid;
			}
			holder.iv.setVisibility(View.VISIBLE);
		} else if (("0".equals(data.get(0).getVid())
				|| TextUtils.isEmpty(data.get(0).getVid()))
				&& fragment.curVid.equals(data.get(position).getChapterId())) {
			//无标签，但是存在curvid
			holder.iv.setVisibility(View.VISIBLE);
		} else {
			holder.iv.setVisibility(View.GONE);
		}

		return convertView;
	}

	private static class Holder {
		public ImageView iv;
		public TextView tv1;
	}
}
