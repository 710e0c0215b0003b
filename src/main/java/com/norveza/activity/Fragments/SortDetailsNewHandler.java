/*
 * Dispatches fragment UI updates by message code. Code 0 binds and then sets up views, 1 shows
 * data, and 2 swaps the loading view for the error view. Code 3 hides the loading view and reports
 * a load error in the footer; unknown codes are ignored.
 */
package com.norveza.activity.Fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SortDetailsNewHandler extends Handler {

    final SortDetailsNewFragment fragment;

    SortDetailsNewHandler(SortDetailsNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {

            case 0:

                fragment.bindViews();
                fragment.setupViews();
                break;

            case 1:

                fragment.showData();
                break;

            case 2:

                fragment.loadingView.setVisibility(View.GONE);
                fragment.errorView.setVisibility(View.VISIBLE);
                break;

            case 3:
                // Code 3 leaves the error view untouched and reports only through the footer.
                fragment.loadingView.setVisibility(View.GONE);
                fragment.footerView.showLoadError();
                break;

            default:
                break;
        }
    }

}
