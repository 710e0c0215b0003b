/*
 * Chooses how showPopup builds its popup: a background picture or an inflated layout.
 */
package com.norveza.common;

public enum PopupStyle {
    pic,
    layout
}
