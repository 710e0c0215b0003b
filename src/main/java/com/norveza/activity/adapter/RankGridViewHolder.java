/*
 * Caches a grid cell's title, icon, column divider and spacer views.
 */
package com.norveza.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class RankGridViewHolder {
	public TextView titleView;
	public ImageView iconView;

	public ImageView dividerView;
	public View emptyView;
}
