/*
 * Maps message codes onto the offer wall item screen. 0 shows the result and 1 dismisses progress.
 * 2 hides the loading view (8 is View.GONE) and shows the content (0 is View.VISIBLE). Other codes
 * are ignored.
 */
package com.norveza.activity;

import android.os.Message;

import com.norveza.common.ListenerHandler;
import com.norveza.domain.params.DomainTag;

final class OfferWallItemHandler extends ListenerHandler {
    final OfferWallItemActivity activity;

    OfferWallItemHandler(OfferWallItemActivity offerWallItemActivity, DomainTag domainTag) {
        super(domainTag);
        this.activity = offerWallItemActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.activity.showResult();
                return;
            case 1:
                this.activity.dismissProgress();
                return;
            case 2:
                this.activity.loadingView.setVisibility(8);
                this.activity.contentView.setVisibility(0);
                return;
            default:
                return;
        }
    }
}
