/*
 * Holds a grid cell's icon, title and divider views for OfferWallGridAdapter.
 */
package com.norveza.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class OfferWallGridHolder 
{
    public ImageView icon;
    public TextView title;
    public View divider;
}
