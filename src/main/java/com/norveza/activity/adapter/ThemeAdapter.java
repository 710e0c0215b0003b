/*
 * Offers four reader theme choices as icon cells, drawing day or night icons according to the
 * nightMode flag and outlining the theme whose index equals ReaderSettings.getThemeId. The day and
 * night arrays are paired by index, so position n shows the nth day or the nth night icon. A
 * change to nightMode or to the selected theme only appears once the caller refreshes the grid.
 */
package com.norveza.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norveza.cont3.R;
import com.norveza.account.ReaderSettings;

public final class ThemeAdapter extends BaseAdapter {
	private ReaderSettings settings;
	private LayoutInflater inflater;

	/**
	 * getCount takes its size from this array, so the night array must keep the same length;
	 * otherwise night mode hits an index error, which the catch below swallows.
	 */
	private int[] dayIcons = { 
			R.drawable.icon_them0, 
			R.drawable.icon_them1, 
			R.drawable.icon_them2,
			R.drawable.icon_them3 
	};
	
	private int[] nightIcons = { 
			R.drawable.icon_them_night0, 
			R.drawable.icon_them_night1, 
			R.drawable.icon_them_night2,
			R.drawable.icon_them_night3 };

	private boolean nightMode;

	public ThemeAdapter(final Context context, 
			final ReaderSettings settings) {
		super();
		
		inflater = LayoutInflater.from(context);
		this.settings = settings;
	}

	public void setNightMode(boolean nightMode) {
		this.nightMode = nightMode;
	}

	public int getCount() {
		return dayIcons.length;
	}

	/**
	 * Returns the day icon's drawable resource id, boxed as an Integer.
	 */
	public Object getItem(int position) {
		return dayIcons[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created only together with the inflation, so every view reaching the try
		// block already has one.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.p_item_bcmenu_them, parent, false);
			ThemeHolder holder = new ThemeHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_them_icon);
			holder.stroke = (ImageView) convertView
					.findViewById(R.id.iv_them_stroke);
			convertView.setTag(holder);
		}
		// Exceptions and OutOfMemoryError from loading the drawables are printed, and the cell is
		// returned partly bound instead of failing.
		try {
			ThemeHolder holder = (ThemeHolder) convertView
					.getTag();
			if (nightMode) {
				holder.icon.setBackgroundResource(nightIcons[position]);
				holder.stroke.setBackgroundResource(R.drawable.p_bg_menu_theme_box_night);
			} else {
				holder.icon.setBackgroundResource(dayIcons[position]);
				holder.stroke.setBackgroundResource(R.drawable.p_bg_menu_theme_box);
			}
			
			// Only the cell whose index matches the saved theme id shows the stroke; an id outside
			// 0 to 3 outlines none.
			if (position == settings.getThemeId()) {
				holder.stroke.setVisibility(View.VISIBLE);
			} else {
				holder.stroke.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
