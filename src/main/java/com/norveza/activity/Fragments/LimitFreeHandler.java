/*
 * Maps message codes to fragment UI steps. Code 0 binds and then sets up views, 1 shows data, 2
 * calls showDataByException, 3 refreshes, and 4 hides the loading view and puts a load error in
 * the footer; other codes do nothing.
 */
package com.norveza.activity.Fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class LimitFreeHandler extends Handler {

    final LimitFreeFragment fragment;

    LimitFreeHandler(LimitFreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            case 0:
                // Binding runs before setupViews within the same message.
                fragment.bindViews();
                fragment.setupViews();
                break;

            case 1:

                fragment.showData();
                break;

            case 2:
                fragment.showDataByException();
                break;

            case 3:
                fragment.refresh();
                break;

            case 4:
                fragment.loadingView.setVisibility(View.GONE);
                fragment.footerView.showLoadError();
                break;

            default:
                break;
        }
    }
}
