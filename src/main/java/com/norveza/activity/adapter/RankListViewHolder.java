/*
 * Caches a ranked-book row's cover image and name view.
 */
package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class RankListViewHolder {
	public ImageView coverImage;
	public TextView nameView;
}
