/*
 * Binds category types to grid cells, each with a text label and a horizontal divider. The
 * highlight compares each item's id with cgyData.curCgyType, which is read on every bind. Changing
 * the current type and calling notifyDataSetChanged therefore moves the highlight.
 */
package com.norveza.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.beans.CategoryTypeInfo;
import com.norveza.beans.CgyData;
import com.norveza.cont3.R;

import java.util.List;

public class CategoryGradViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CategoryTypeInfo> list;
	private CgyData cgyData;

	public CategoryGradViewAdapter(Context context, List<CategoryTypeInfo> list, CgyData cgyData) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.cgyData = cgyData;
	}

	public void setList(List<CategoryTypeInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (list != null && list.get(position) != null) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {
		if (row == null) {
			row = inflater.inflate(R.layout.category_gridview_row, parent, false);
		}
		RankListHolder holder = (RankListHolder) row.getTag();
		if (holder == null) {
			holder = new RankListHolder();
			holder.tv1 = (TextView) row.findViewById(R.id.category_gridview_row);
			holder.hline = row.findViewById(R.id.category_item_hline);
			row.setTag(holder);
		}
		// An item is highlighted when its id equals curCgyType, or when both are empty or "-1", so
		// an unset selection matches the item with id "-1". A null cgyData highlights nothing.
		if (cgyData != null && ((("-1".equals(cgyData.curCgyType) || TextUtils.isEmpty(cgyData.curCgyType)) && ("-1".equals(list.get(position).getId()) || TextUtils.isEmpty(list.get(position).getId())))
				|| (cgyData.curCgyType != null && cgyData.curCgyType.equals(list.get(position).getId())))) {
			holder.tv1.setTextColor(inflater.getContext().getResources().getColorStateList(R.color.word_category_grid_txt1));
		} else {
			holder.tv1.setTextColor(inflater.getContext().getResources().getColorStateList(R.color.word_category_grid_txt2));
		}
		// The label and divider are only set when the item has classify text.
		if (!TextUtils.isEmpty(list.get(position).getClassify())) {
			// Cells are treated in groups of four, and the divider is hidden on the final group.
			// With 10 items, positions 0 to 7 show it. With 8 items, positions 0 to 3 show it.
			// With 3 items, none do.
			if ((list.size() % 4 == 0 && position < ((list.size() - 4) < 0 ? 0 : (list.size() - 4))) || (list.size() % 4 != 0 && position <= (list.size() - (list.size() % 4) - 1))) {
				holder.hline.setVisibility(View.VISIBLE);
			} else {
				holder.hline.setVisibility(View.GONE);
			}
			holder.tv1.setText(list.get(position).getClassify());
		}
		return row;
	}

	private static class RankListHolder {
		public TextView tv1;
		public View hline;
	}

}
