/*
 * Holds a cover image and three text views for one row, found once per row.
 */
package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageTitleViewHolder {
	public ImageView coverImage;
	public TextView bookName;
	public TextView description;
	public TextView author;
}
