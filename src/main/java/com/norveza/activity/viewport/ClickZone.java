/*
 * Tap regions of the reading screen: menu, previous page and next page.
 */
package com.norveza.activity.viewport;

/**
 * 点击区域【菜单、上一页、下一页】
 *
 */
public enum ClickZone {
    MENU, PREV_PAGE, NEXT_PAGE;
}
