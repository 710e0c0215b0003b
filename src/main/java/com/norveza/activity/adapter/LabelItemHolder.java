/*
 * Caches the cover image and four text views of one label-list row.
 */
package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class LabelItemHolder
{
    public ImageView coverImage;
    public TextView bookName;
    public TextView intro;
    public TextView type;
    public TextView author;
}
