/*
 * Lets a host answer whether a popup may be shown or dismissed.
 */
package com.norveza.activity.viewport;

public interface PopupStateCallback {
    boolean canShowPopup();
    boolean canDismissPopup();
}
