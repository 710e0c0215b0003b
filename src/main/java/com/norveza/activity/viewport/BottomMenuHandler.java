/*
 * Closes a BottomMenuDialog without animation when message 0 arrives, which
 * BottomMenuDialog.dismiss() posts after its slide-out delay; other codes are ignored.
 */
package com.norveza.activity.viewport;

import android.os.Handler;
import android.os.Message;

final class BottomMenuHandler extends Handler {

    final BottomMenuDialog dialog;

    BottomMenuHandler(BottomMenuDialog bottomMenuDialog) {
        dialog = bottomMenuDialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            dialog.dismissDirectly();
            break;
        default:
            break;
        }
    }
}
