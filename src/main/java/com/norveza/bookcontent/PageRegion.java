/*
 * Names the page areas whose text style RegionPaint sets and caches.
 */
package com.norveza.bookcontent;

/**
 * 页面区域
 * 定义一页内部的各个区域，用于管理字体，颜色，尺寸
 */
public enum PageRegion {
    PAY_TITLE,
    CONTENT,
    TOP,
    BOTTOM,
    PAY_BUTTON,
    PAY_TIP
}
