/*
 * Caches the marker image and chapter-title view of one selection row.
 */
package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

// ListView Item中的组件
final class ListItemHolder
{
    public ImageView imageView;
    public TextView textView;
}
