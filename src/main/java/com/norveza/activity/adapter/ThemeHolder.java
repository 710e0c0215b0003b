/*
 * Holds a theme cell's icon and selection-outline views.
 */
package com.norveza.activity.adapter;

import android.widget.ImageView;

final class ThemeHolder {
	public ImageView icon;
	public ImageView stroke;
}
