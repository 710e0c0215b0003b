/*
 * Caches a ranked-book row's cover, name, introduction, author and discount badge views.
 */
package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class RankListDetailsViewHolder {
	public ImageView coverImage;
	public TextView nameView;
	public TextView introView;
	public TextView authorView;
	TextView favorableIcon;
}
