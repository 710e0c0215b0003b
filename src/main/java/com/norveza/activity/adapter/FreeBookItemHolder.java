/*
 * Caches the cover image and four text views of one free-book row.
 */
package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FreeBookItemHolder
{
    public ImageView coverImage;
    public TextView bookName;
    public TextView intro;
    public TextView type;
    public TextView author;
}
