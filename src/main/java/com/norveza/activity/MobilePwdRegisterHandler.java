/*
 * Maps message codes onto the mobile password registration screen. 0 shows the result and 2
 * dismisses progress. 3 cancels the pending request and toasts a network timeout. Code 1 and all
 * other codes do nothing.
 */
package com.norveza.activity;

import android.os.Message;

import com.norveza.common.ListenerHandler;
import com.norveza.domain.params.DomainTag;

final class MobilePwdRegisterHandler extends ListenerHandler {
    final MobileRegisterPwdActivity activity;

    MobilePwdRegisterHandler(MobileRegisterPwdActivity mobileRegisterPwdActivity, DomainTag domainTag) {
        super(domainTag);
        this.activity = mobileRegisterPwdActivity;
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
                this.activity.cancelRequest();
                this.activity.showToast("网络连接超时");
                return;
            default:
                return;
        }
    }
}
