/*
 * Turns rank details load states into UI changes. 0 initializes the page; 1 updates it; 2 hides
 * loading and shows the error view; 3 hides loading and shows the footer retry. The DomainTag is
 * handed to ListenerHandler unchanged.
 */
package com.norveza.activity;

import android.os.Message;

import com.norveza.common.ListenerHandler;
import com.norveza.domain.params.DomainTag;

final class RankListDetailsHandler extends ListenerHandler {
    private final RankListDetailsActivity activity;

    RankListDetailsHandler(RankListDetailsActivity rankListDetailsActivity, DomainTag domainTag) {
        super(domainTag);
        this.activity = rankListDetailsActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.initPage();
                break;
            case 1:
                this.activity.updatePage();
                break;
            case 2:
                // 8 is View.GONE and 0 is View.VISIBLE.
                this.activity.loadingView.setVisibility(8);
                this.activity.errorView.setVisibility(0);
                break;
            case 3:
                this.activity.loadingView.setVisibility(8);
                this.activity.footerView.showRetry();
                break;
        }
    }


}
