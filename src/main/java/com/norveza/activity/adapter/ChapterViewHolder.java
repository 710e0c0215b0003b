/*
 * Caches a chapter row's title text and status icon views.
 */
package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** 简单的viewholder模式*/
final class ChapterViewHolder {
    public TextView titleView;
    public ImageView iconView;
}
