/*
 * Drives the recommendation list screen from message codes. 0 shows the result and loads books,
 * and 1 dismisses progress. 2 swaps the loading view for the list. 3 hides loading, puts the
 * loader into its error state and toasts a network error.
 */
package com.norveza.activity;

import android.os.Message;

import com.norveza.common.ListenerHandler;
import com.norveza.domain.params.DomainTag;

final class MoreRecommendHandler extends ListenerHandler {
    final MoreRecommengActivity activity;

    MoreRecommendHandler(MoreRecommengActivity moreRecommengActivity, DomainTag domainTag) {
        super(domainTag);
        this.activity = moreRecommengActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.activity.showResult();
                MoreRecommengActivity.loadBooks(this.activity);
                return;
            case 1:
                this.activity.dismissProgress();
                return;
            case 2:
                // 8 and 0 are View.GONE and View.VISIBLE.
                this.activity.loadingView.setVisibility(8);
                this.activity.listView.setVisibility(0);
                return;
            case 3:
                this.activity.loadingView.setVisibility(8);
                this.activity.loader.showError();
                this.activity.showToast("网络异常...");
                return;
            default:
                return;
        }
    }
}
