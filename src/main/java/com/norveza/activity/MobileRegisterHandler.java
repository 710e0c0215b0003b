/*
 * Handles the mobile registration screen's messages: 0 shows the result. 3 handles a network
 * timeout by cancelling the task's request, dismissing progress and toasting. Other codes are
 * ignored.
 */
package com.norveza.activity;

import android.os.Handler;
import android.os.Message;

final class MobileRegisterHandler extends Handler {
    final MobileRegisterActivity activity;

    MobileRegisterHandler(MobileRegisterActivity mobileRegisterActivity) {
        this.activity = mobileRegisterActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.activity.showResult();
                return;
            case 3:
                this.activity.task.cancelRequest();
                this.activity.dismissProgress();
                this.activity.showToast("网络连接超时");
                return;
            default:
                return;
        }
    }
}
