/*
 * Holds one book row's cover image and four text views: name, type, author and introduction.
 */
package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class BookDetailsViewHolder {
	public ImageView coverImage;
	public TextView nameView;
	public TextView typeView;
	public TextView authorView;
	public TextView introView;
}
