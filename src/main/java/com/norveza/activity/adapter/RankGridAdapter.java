/*
 * Lays out ranking entries in a two-column grid. An odd number of entries is padded with one blank
 * cell so every row is full. getCount rounds up to an even count, and isEnabled disables the
 * padding cell. getView hides the padding cell's views and, for real entries, shows a vertical
 * divider in the left column only. setData replaces the RankListInfo that getCount, isEnabled and
 * getView all read.
 */
package com.norveza.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.book.data.RankInfo;
import com.norveza.book.data.RankListInfo;
import com.norveza.common.util.ImageLoader;
import com.norveza.cont3.R;

public final class RankGridAdapter extends BaseAdapter {
	private RankListInfo data;
	private LayoutInflater inflater;

	public RankGridAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.data = new RankListInfo();
	}

	public void setData(RankListInfo data) {
		this.data = data;
	}

	/**
	 * Example: 5 ranks give 6 cells, the sixth being the blank filler; 4 ranks give 4 cells.
	 */
	@Override
	public int getCount() {
		int count;
		int size = data.getRankList().size();
		// 数量补齐为偶数
		if (size % 2 != 0) {
			count = size + 1;
		}
		else {
			count = size;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A position equal to the rank count is the filler cell added by getCount, so it cannot be
	 * clicked. With an even count no position reaches it.
	 */
	@Override
	public boolean isEnabled(int position) {
		if (position == data.getRankList().size()) {
			return false;
		}
		return super.isEnabled(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is built and tagged only on fresh inflation. A recycled view brings its tag
		// along.
		RankGridViewHolder holder = null;

		if (convertView != null) {
			holder = (RankGridViewHolder)convertView.getTag();
		}
		else {
			convertView = inflater.inflate(R.layout.item_ranklist_gridview, null);
			holder = (RankGridViewHolder)convertView.getTag();

			if (holder == null) {
				holder = new RankGridViewHolder();
				holder.titleView = (TextView)convertView.findViewById(R.id.act_ranklist_text_gridview);
				holder.iconView = (ImageView)convertView.findViewById(R.id.ranklist_icon_image);
				convertView.setTag(holder);

				holder.dividerView = (ImageView)convertView.findViewById(R.id.vertical_line);
				holder.emptyView = convertView.findViewById(R.id.noting);
			}
		}

		// True for real entries. False for the filler cell, and for every cell when the rank list
		// is null.
		boolean flag = position < (data.getRankList() == null ? 0 : data.getRankList().size());
		if (flag) {
			RankInfo info = data.getRankList().get(position);
			if (info != null) {
				// Even positions are the left column: they show the divider and hide the spacer
				// view. Odd positions do the reverse.
				if (position % 2 == 0) {
					holder.dividerView.setVisibility(View.VISIBLE);
					holder.emptyView.setVisibility(View.GONE);
				}
				else {
					holder.dividerView.setVisibility(View.GONE);
					holder.emptyView.setVisibility(View.VISIBLE);
				}

				// A last entry in the left column has blank filler to its right, so it loses the
				// divider. For example, with 5 ranks this is position 4.
				if (position % 2 == 0 && position == data.getRankList().size() - 1) {
					holder.dividerView.setVisibility(View.GONE);
				}

				holder.titleView.setVisibility(View.VISIBLE);
				holder.iconView.setVisibility(View.VISIBLE);
				holder.titleView.setText(info.getRankName());
				ImageLoader.getImageManager().displayImage(info.getRankUrl(), holder.iconView, "cover");
			}
		}
		else {
			// The filler cell hides title, icon and divider, but leaves the spacer view as the
			// recycled view had it.
			holder.dividerView.setVisibility(View.GONE);
			holder.titleView.setVisibility(View.GONE);
			holder.iconView.setVisibility(View.GONE);
		}

		return convertView;
	}
}
