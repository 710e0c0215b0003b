/*
 * Shows author search results in item_commonlist1 rows: author name, a representative book and
 * works count. The row's image is hidden. setList replaces the backing list without notifying
 * observers, so the caller must trigger the refresh. Rows are recycled through a Holder kept in
 * the view tag.
 */
package com.norveza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.beans.SearchIntoAuthorInfo;
import com.norveza.cont3.R;

import java.util.List;

/**
 * 搜索结果的作者列表：作者名、代表作、作品数
 */
public class SearchIntoAuthorAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SearchIntoAuthorInfo> list;

	public SearchIntoAuthorAdapter(Context context, List<SearchIntoAuthorInfo> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setList(List<SearchIntoAuthorInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing.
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
			// Hidden once per inflated row; reused rows of this layout keep it hidden.
			convertView.findViewById(R.id.item_commonlist1_iv).setVisibility(View.GONE);
			convertView.setTag(holder);
		}
		SearchIntoAuthorInfo info = list.get(position);
		holder.tv1.setText(info.getAuthorName());
		holder.tv2.setText("代表作 : " + info.getBookName());
		// e.g. 15 works shows "作品 15".
		holder.tv3.setText("作品 " + info.getWorksNum());
		return convertView;
	}

	private static class Holder {
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
	}
}
