/*
 * Holds the cover, name, type and date views of one browsing-history row, stored as its tag.
 */
package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class BrowsingHistoryHolder {
    public ImageView coverImage;
    public TextView bookNameText;
    public TextView typeText;
    public TextView dateText;

    BrowsingHistoryHolder() {
    }
}
