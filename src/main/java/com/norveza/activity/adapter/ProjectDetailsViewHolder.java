/*
 * Caches a book row's cover image and its name, type, author and introduction views.
 */
package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ProjectDetailsViewHolder {
	public ImageView coverImage;
	public TextView nameView;
	public TextView typeView;
	public TextView authorView;
	public TextView introView;
}
