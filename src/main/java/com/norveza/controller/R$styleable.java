/*
 * Pairs three int arrays with index constants whose names share each array's prefix, and every
 * index lies within its array's bounds. For example, title_rightText is 3, the last slot of the
 * four-element title array.
 */
package com.norveza.controller;

public final class R$styleable {
    public static final int groove_titleArray = 0;
    /**
     * This array has one element, so groove_titleArray's value of 0 is the only index that fits.
     */
    public static final int[] groove = {2130771968};
    public static final int title_leftbg = 1;
    public static final int title_rightText = 3;
    public static final int title_rightbg = 2;
    public static final int title_titleText = 0;
    public static final int[] title = {2130771969, 2130771970, 2130771971, 2130771972};
    public static final int webkit_progressbar_bottomDrawable = 1;
    public static final int webkit_progressbar_topDrawable = 0;
    public static final int[] webkit_progressbar = {2130771973, 2130771974};
}
