package com.norveza.activity.viewport;

import android.view.KeyEvent;
import android.view.View;

final class PopupKeyListener implements View.OnKeyListener {
    final AnchoredPopupWindow popup;
    PopupKeyListener(AnchoredPopupWindow popupWindow) {
        popup = popupWindow;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the first MENU key-down (no repeat) dismisses. Every key is consumed,
        // back included.
        if (keyCode == android.view.KeyEvent.KEYCODE_MENU
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            popup.dismiss();

        }

        return true;
    }
}
