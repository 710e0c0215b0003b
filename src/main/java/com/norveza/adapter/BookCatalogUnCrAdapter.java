/*
 * Lists chapter names of a book, and a row click opens that chapter through UcTools.jumpToUc. The
 * listener is replaced on every bind and reads the list at click time by its captured position.
 * Rows are recycled through a Holder kept in the view tag.
 */
package com.norveza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.beans.BookCatalogUnCrInfo;
import com.norveza.common.UcTools;
import com.norveza.common.Urls;
import com.norveza.cont3.R;

import java.util.List;

/**
 * 无版权书籍的目录，点击章节打开Web版的章节内容
 */
public class BookCatalogUnCrAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BookCatalogUnCrInfo> list;
	private Context context;

	public BookCatalogUnCrAdapter(Context context, List<BookCatalogUnCrInfo> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bookcatalog, parent, false);
		}
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.tv1 = (TextView) convertView.findViewById(R.id.txt_itemlayout_listview3_center);
			convertView.setTag(holder);
		}
		holder.tv1.setText(list.get(position).getcName());
		// Reset on every bind because rows are recycled.
		holder.tv1.setTextColor(0xff424242);
		// A new listener per bind ensures a recycled row opens the chapter it now shows, not the
		// one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BookCatalogUnCrInfo info = list.get(position);
				// The URL is built from the book ID, the fixed value "160" and the chapter ID.
				UcTools.jumpToUc(context, Urls.getWebBookContentUrl(info.getBookId(), "160", info.getcId()), true);
			}
		});
		return convertView;
	}

	private static class Holder {
		public TextView tv1;
	}
}
