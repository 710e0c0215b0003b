/*
 * Handles the image click of the layout-style popup: it dismisses the popup, then saves its RedDot
 * through VersionShowDao, the same object that PopupHelper checks with shouldShowRedDot before
 * showing a popup.
 */
package com.norveza.common;

import android.view.View;
import android.widget.PopupWindow;

import com.norveza.database.dao.RedDot;
import com.norveza.database.dao.VersionShowDao;

final class PopupCloseListener implements View.OnClickListener {

    private final PopupWindow popupWindow;
    private final RedDot redDot;
    final PopupHelper popupHelper;

    PopupCloseListener(PopupHelper popupHelper, PopupWindow popupWindow1, RedDot redDot1) {
        this.popupHelper = popupHelper;
        popupWindow = popupWindow1;
        redDot = redDot1;
    }

    @Override
    public final void onClick(View view) {
        popupWindow.dismiss();
        VersionShowDao.getInstance();
        VersionShowDao.saveRedDot(redDot);
    }
}
