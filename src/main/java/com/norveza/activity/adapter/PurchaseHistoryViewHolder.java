/*
 * Caches a purchase row's cover, name, author, date and details-button views.
 */
package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PurchaseHistoryViewHolder {
	ImageView coverImage;
	TextView nameView;
	TextView authorView;
	TextView dateView;
	TextView detailsButton;
}
