/*
 * Turns message codes into fragment UI updates. Code 0 binds views and 1 shows the cached data.
 * Code 2 hides the loading view and decides whether to show the error view from the cached books;
 * other codes are ignored.
 */
package com.norveza.activity.Fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class WomanHandler extends Handler {

    final WomanFragment fragment;

    WomanHandler(WomanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            case 0:
                fragment.bindViews();
                break;

            case 1:
                fragment.showCachedData();
                break;

            case 2:
                // With no cached books, whether null or empty, the error view is shown. With any
                // cached books, both the loading view and the error view are hidden.
                if (fragment.cachedBooks == null || fragment.cachedBooks.size() <= 0) {
                    fragment.loadingView.setVisibility(View.GONE);
                    fragment.errorView.setVisibility(View.VISIBLE);
                } else {
                    fragment.loadingView.setVisibility(View.GONE);
                    fragment.errorView.setVisibility(View.GONE);
                }

                break;

            default:
                break;
        }
    }

}
