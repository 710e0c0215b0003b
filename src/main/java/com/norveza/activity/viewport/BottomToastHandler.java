/*
 * Handler that closes the current toast when message 100 arrives, the code BottomToast.show()
 * posts. It closes through the static dismissCurrent().
 */
package com.norveza.activity.viewport;

import android.os.Handler;
import android.os.Message;

final class BottomToastHandler extends Handler {

    final BottomToast toast;

    BottomToastHandler(BottomToast bottomToast) {
        toast = bottomToast;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 100) {
            BottomToast.dismissCurrent();// 消失
        }
    }
}
