/*
 * Fills the shelf's "more" grid with one cell per entry of list_name, pairing each name with the
 * drawable at the same index of list_drawable. An empty or null name gives a blank cell with a
 * transparent icon area, so the arrays can contain placeholder slots.
 */
package com.norveza.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.cont3.R;

/**
 * 描述：书架更多的gridview
 */
public class ShelfMoreAdapter extends BaseAdapter {
	private String[] list_name;
	/**
	 * Parallel to list_name; it needs an entry at every index whose name is non-empty.
	 */
	private int[] list_drawable;
	private LayoutInflater inflater;

	public ShelfMoreAdapter(Context context, String[] list_name,
			int[] list_drawable) {
		inflater = LayoutInflater.from(context);
		this.list_name = list_name;
		this.list_drawable = list_drawable;
	}

	private static class Holder {
		public View iv;
		public TextView tv;
	}

	@Override
	public int getCount() {
		// The cell count comes from the names alone.
		return list_name == null ? 0 : list_name.length;
	}

	@Override
	public Object getItem(int position) {
		return list_name == null ? null : list_name.length;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_shelfmore, parent, false);
		} else {
			view = convertView;
		}
		// The background is set on every bind, whether the view is fresh or recycled.
		view.setBackgroundResource(R.drawable.bg_shelfmore_item);
		Holder h = (Holder) view.getTag();
		if (h == null) {
			h = new Holder();
			h.iv = view.findViewById(R.id.menu_adapter1);
			h.tv = (TextView) view.findViewById(R.id.menu_adapter2);
			view.setTag(h);
		}
		// Clearing both the text and the icon background keeps a recycled cell from showing the
		// previous item in a placeholder slot.
		if (TextUtils.isEmpty(list_name[position])) {
			h.tv.setText("");
			h.iv.setBackgroundColor(view.getContext().getResources().getColor(android.R.color.transparent));
		} else {
			h.tv.setText(list_name[position]);
			h.iv.setBackgroundResource(list_drawable[position]);
		}
		return view;
	}
}
