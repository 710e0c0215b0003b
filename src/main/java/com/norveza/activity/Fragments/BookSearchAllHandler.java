/*
 * Turns numbered messages into UI steps on the search fragment, so work posted from elsewhere runs
 * through this handler: 0 finds the views, 1 hides the loading view and shows the results, 2
 * refreshes, and 3 reveals the error view.
 */
package com.norveza.activity.Fragments;

import android.os.Message;

import com.norveza.domain.params.DomainTag;
import com.norveza.common.ListenerHandler;

final class BookSearchAllHandler extends ListenerHandler {
    final BookSearchAllFragment fragment;

    BookSearchAllHandler(BookSearchAllFragment fragment2, DomainTag domainTag) {
        super(domainTag);
        this.fragment = fragment2;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.fragment.initViews();
                return;
            case 1:
                // 8 is View.GONE and 0 is View.VISIBLE; any other message code is ignored.
                this.fragment.loadingView.setVisibility(8);
                BookSearchAllFragment.showSearchResult(this.fragment);
                return;
            case 2:
                this.fragment.refresh();
                return;
            case 3:
                this.fragment.errorView.setVisibility(0);
                return;
            default:
                return;
        }
    }
}
