/*
 * Fills each menu row with the label from list_name and the background drawable from list_drawable
 * at the same position. The count comes from list_name alone, so list_drawable must hold at least
 * as many entries. A holder cached in the view tag avoids repeated lookups.
 */
package com.norveza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.cont3.R;

import java.util.List;

public class MainMenuAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<String> list_name;
		private List<Integer> list_drawable;
		
		public MainMenuAdapter(Context context, List<String> list_name, List<Integer> list_drawable) {
			super();
			this.inflater = LayoutInflater.from(context);
			this.list_name = list_name;
			this.list_drawable = list_drawable;
		}
		
		@Override
		public int getCount() {
			return list_name == null ? 0 : list_name.size();
		}

		@Override
		public Object getItem(int i) {
			return list_name == null ? null : list_name.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}
		
		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			View convertView;
			if (view != null) {
				convertView = view;
			} else {
				convertView = inflater
						.inflate(R.layout.menu_bottom_row, viewgroup, false);
			}
			// The selector background is reset on every bind, whether the view was just inflated
			// or recycled.
			convertView
					.setBackgroundResource(android.R.drawable.list_selector_background);
			Holder holder = (Holder) convertView.getTag();
			if (holder == null) {
				holder = new Holder();
				// Kept as a plain View because only its background is set, from the drawable id at
				// this position.
				holder.iv = convertView.findViewById(R.id.menu_adapter1);
				holder.tv = (TextView) convertView.findViewById(R.id.menu_adapter2);
				convertView.setTag(holder);
			}
			holder.tv.setText(list_name.get(position));
			holder.iv.setBackgroundResource(list_drawable.get(position));
			return convertView;
		}

		private static class Holder {
			public View iv;
			public TextView tv;
		}
	}
