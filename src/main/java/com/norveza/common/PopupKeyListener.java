/*
 * Key listener for the layout-style popup's parent view; onKey returns true for every key event so
 * that it is handled there.
 */
package com.norveza.common;

import android.view.KeyEvent;
import android.view.View;

final class PopupKeyListener implements android.view.View.OnKeyListener {

    final PopupHelper popupHelper;

    PopupKeyListener(PopupHelper popupHelper) {
        this.popupHelper = popupHelper;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        //消费所有按键事件（包括返回键）
        return true;
    }
}
