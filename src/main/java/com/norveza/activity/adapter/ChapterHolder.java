/*
 * Caches a chapter row's title text and marker image views.
 */
package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ChapterHolder {
    public TextView nameText;
    public ImageView markImage;

    ChapterHolder() {
    }
}
