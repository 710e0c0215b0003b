/*
 * Caches a favourite row's cover, three text views and remove button for reuse by
 * MyFavoritAdapter.
 */
package com.norveza.activity.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class MyFavoritHolder 
{
    public ImageView cover;
    public TextView bookName;
    public TextView author;
    public TextView date;
    public Button removeButton;
}
