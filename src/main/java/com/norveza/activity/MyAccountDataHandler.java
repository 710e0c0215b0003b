/*
 * Codes 0, 1 and 2 show loading, hide loading and show content on the account data screen. Code 3
 * shows the activity's pendingMessage and then refreshes the age. It does so only when that
 * message is non-empty; otherwise, like unknown codes, it does nothing.
 */
package com.norveza.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

final class MyAccountDataHandler extends Handler {
    final MyAccountDataActivity activity;

    MyAccountDataHandler(MyAccountDataActivity myAccountDataActivity) {
        this.activity = myAccountDataActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.activity.showLoading();
                return;
            case 1:
                this.activity.hideLoading();
                return;
            case 2:
                this.activity.showContent();
                return;
            case 3:
                if (!TextUtils.isEmpty(this.activity.pendingMessage)) {
                    this.activity.showMessage(this.activity.pendingMessage);
                    MyAccountDataActivity.refreshAge(this.activity);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
