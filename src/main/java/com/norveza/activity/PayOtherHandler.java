/*
 * Handler for the other-payment screen: 0 requests pay items for the activity's payType, 1 hides
 * the error view and shows loading, 2 shows the content instead of the error view, and 3 hides
 * loading.
 */
package com.norveza.activity;

import android.os.Message;
import android.view.View;

import com.norveza.common.ListenerHandler;
import com.norveza.domain.params.DomainTag;

/**
 * 话费消息处理handler
 */
final class PayOtherHandler extends ListenerHandler {

    /**
     * 话费宿主
     */
    final PayOtherActivity activity;

    PayOtherHandler(PayOtherActivity activity, DomainTag domainTag) {
        super(domainTag);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // payType is read when the message is handled, so the request uses the value at
                // that moment, not the value when code 0 was sent.
                activity.payRequest.request(activity.payType);
                break;
            case 1:
                activity.errorLayout.setVisibility(View.GONE);
                activity.showLoading();
                break;
            case 2:
                activity.contentLayout.setVisibility(View.VISIBLE);
                activity.errorLayout.setVisibility(View.GONE);
                break;
            case 3:
                activity.hideLoading();
                break;
            default:
                break;
        }
    }
}
