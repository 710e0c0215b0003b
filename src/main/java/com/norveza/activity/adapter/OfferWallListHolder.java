package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one offer-wall list row. price holds the action button label.
 */
final class OfferWallListHolder 
{
    public TextView date;
    public TextView price;
    public TextView author;
    public TextView title;
    public ImageView icon;   
}
