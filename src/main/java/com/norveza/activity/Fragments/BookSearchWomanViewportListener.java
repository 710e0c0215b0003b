/*
 * Answers popup show and dismiss requests from the parent activity's popup state. The popup is
 * toggled only when the request fits that state.
 */
package com.norveza.activity.Fragments;

import com.norveza.activity.viewport.PopupStateCallback;

final class BookSearchWomanViewportListener implements PopupStateCallback{

    final BookSearchWomanFragment fragment;

    BookSearchWomanViewportListener(BookSearchWomanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canShowPopup() {
        // Because of short-circuiting, togglePopup runs only while no popup shows, and its result
        // is returned.
        return !fragment.parentActivity.isPopupShowing() && fragment.parentActivity.togglePopup();
    }

    @Override
    public boolean canDismissPopup() {
        return fragment.parentActivity.isPopupShowing() && fragment.parentActivity.togglePopup();
    }

}
