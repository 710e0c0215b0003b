/*
 * Shows book search results in item_commonlist1 rows and colours each title by a database check on
 * its book ID. The same class backs the tag search list. setList swaps the list without notifying
 * observers, so the caller must refresh after it. Rows are recycled through a Holder kept in the
 * view tag.
 */
package com.norveza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.beans.SearchIntoBookInfo;
import com.norveza.cont3.R;
import com.norveza.database.OtherDatabaseHelper;

import java.util.List;

/**
 * 搜索结果的书籍列表：书名、作者、分类，点过的书名显示为灰色
 */
public class SearchIntoBookAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SearchIntoBookInfo> list;

	public SearchIntoBookAdapter(Context context, List<SearchIntoBookInfo> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setList(List<SearchIntoBookInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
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
			// 搜索结果没有封面
			convertView.findViewById(R.id.item_commonlist1_iv).setVisibility(View.GONE);
			convertView.setTag(holder);
		}
		SearchIntoBookInfo info = list.get(position);
		holder.tv1.setText(info.getBookName());
		holder.tv2.setText("作者 : " + info.getAuthorName());
		// The book type is shown bare, without a label prefix.
		holder.tv3.setText(info.getBookType());
		// OtherDatabaseHelper.ClickCheck runs on every bind with the row's book ID. True gives
		// 0xff424242 and false gives 0xff2c9f0e. Both branches set a colour, so a recycled row
		// never keeps the previous title's colour.
		if (OtherDatabaseHelper.ClickCheck(inflater.getContext(), info.getBookId())) {
			holder.tv1.setTextColor(0xff424242);
		} else {
			holder.tv1.setTextColor(0xff2c9f0e);
		}
		return convertView;
	}

	private static class Holder {
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
	}
}
