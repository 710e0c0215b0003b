/*
 * Caches the cover image and four text views of one cover row, kept as the row's tag.
 */
package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class BookDetailsCoverViewHolder {
	public ImageView coverImage;
	public TextView name;
	public TextView type;
	public TextView description;
	public TextView author;
}
