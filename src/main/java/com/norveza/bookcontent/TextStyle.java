/*
 * Supplies the size, color and typeface that RegionPaint applies for one page region.
 */
package com.norveza.bookcontent;

import android.graphics.Typeface;

/**
 * 文本风格（字号，颜色，字体）
 */
public interface TextStyle {
    int getTextSize();
    int getColor();
    Typeface getTypeface();
}
