/*
 * Caches a recharge row's channel icon and its amount, date and status text views.
 */
package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class RechargeViewHolder {
	public ImageView iconView;
	public TextView moneyView;
	public TextView dateView;
	public TextView statusView;
}
