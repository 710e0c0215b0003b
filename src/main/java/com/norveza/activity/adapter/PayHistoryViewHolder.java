/*
 * Keeps the title and time text views of one purchase record row.
 */
package com.norveza.activity.adapter;

import android.widget.TextView;

final class PayHistoryViewHolder {
	TextView titleView;
	TextView timeView;
}
