/*
 * Caches the cover image and the name, description and author views of one row, kept as its tag.
 */
package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SortDetailsHotViewHolder {
	public ImageView coverImage;
	public TextView bookName;
	public TextView description;
	public TextView author;
}
