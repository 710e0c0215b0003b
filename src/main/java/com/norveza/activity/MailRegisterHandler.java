/*
 * Maps message codes onto the mail registration screen. 0 shows the result and 2 dismisses
 * progress. 3 cancels the registration and toasts a network timeout. Code 1 and all other codes do
 * nothing.
 */
package com.norveza.activity;

import android.os.Message;

import com.norveza.common.ListenerHandler;
import com.norveza.domain.params.DomainTag;

final class MailRegisterHandler extends ListenerHandler {
    final MailRegisterActivity activity;

    MailRegisterHandler(MailRegisterActivity mailRegisterActivity, DomainTag domainTag) {
        super(domainTag);
        this.activity = mailRegisterActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.activity.showResult();
                return;
            case 2:
                this.activity.dismissProgress();
                return;
            case 3:
                MailRegisterActivity.cancelRegister(this.activity);
                this.activity.showToast("网络连接超时");
                return;
            default:
                return;
        }
    }
}
