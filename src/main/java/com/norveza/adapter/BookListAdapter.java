/*
 * Shows book lists in the shared item_commonlist1 row: name, description and item count with the 本
 * suffix. The row's image is hidden. Views are cached in a Holder kept in the row tag, so binding
 * only sets text.
 */
package com.norveza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.beans.BookListInfo;
import com.norveza.cont3.R;

import java.util.List;

/**
 * 书单列表：书单名、书单描述、书籍数量
 */
public class BookListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BookListInfo> list;

	public BookListAdapter(Context context, List<BookListInfo> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_commonlist1, parent, false);
		}
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.tv1 = (TextView) convertView.findViewById(R.id.item_commonlist1_tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.item_commonlist1_tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.item_commonlist1_tv3);
			// Hidden only when the Holder is first built; later binds reuse a row from this layout
			// that already has it hidden.
			convertView.findViewById(R.id.item_commonlist1_iv).setVisibility(View.GONE);
			convertView.setTag(holder);
		}
		BookListInfo info = list.get(position);
		holder.tv1.setText(info.getBookName());
		holder.tv2.setText(info.getBookMapDescribe());
		// e.g. an item count of 12 shows "12本".
		holder.tv3.setText(info.getItemCount() + "本");
		return convertView;
	}

	private static class Holder {
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
	}
}
