/*
 * Supplies the sizes, colours, counts and spacing a page is laid out and drawn with. getThemeColor
 * takes a theme index; every other getter takes no argument.
 */
package com.norveza.bookcontent;

/**
 * 页面布局与配色，PageRenderer按它排版和绘制
 */
public interface PageStyle {
    int getPaddingLeft();
    int getPaddingRight();
    int getThemeColor(int theme);
    int getDefaultColor();
    int getHeaderHeight();
    int getTextMarginTop();
    float getLineSpacing();
    float getDensity();
    int getBgColor();
    int getWidth();
    int getScreenHeight();
    int getPageCount();
    int getFontSize();
    int getThemeIndex();
    int getMarginRight();
    /**
     * Drawable resource of the pay button.
     */
    int getPayButtonBackground();
}
