/*
 * Shows purchase records as rows holding a title and a time, read from a list handed over through
 * setRecords. getView inflates a row when none is recycled and fills both text views from the
 * record at that position.
 */
package com.norveza.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.book.data.BuyRecordInfo;
import com.norveza.cont3.R;

import java.util.List;

public final class PayHistoryAdapter extends BaseAdapter {
	private List<BuyRecordInfo> records;
	private LayoutInflater inflater;

	public PayHistoryAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the given list itself. With null, getCount reports 0 rows.
	 */
	public void setRecords(List<BuyRecordInfo> chapterBeans) {
		records = chapterBeans;
	}

	@Override
	public int getCount() {
		return (records != null) ? records.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or a null entry. An index outside the list still throws.
		return (records == null || records.get(position) == null) ? null : records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_paychapterhistory, parent, false);
		}

		PayHistoryViewHolder holder = (PayHistoryViewHolder)convertView.getTag();
		if (holder == null) {
			holder = new PayHistoryViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.item_paychapterhistory_paychapter);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_paychapterhistory_time);
		}

		holder.titleView.setText(records.get(position).getInfo());
		// An empty time leaves whatever text the time view already holds, which may come from a
		// recycled row.
		if (!TextUtils.isEmpty(records.get(position).getTime())) {
			holder.timeView.setText(records.get(position).getTime());
		}

		return convertView;
	}
}
