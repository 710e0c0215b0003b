/*
 * Caches the five child views of a recommendation row so MoreRecommendAdapter looks them up once
 * per inflated view.
 */
package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MoreRecommendHolder 
{
	public ImageView cover;
	public TextView bookName;
	public TextView description;
	public TextView type;
	public TextView author;
}
