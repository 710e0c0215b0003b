/*
 * Drives the favorites screen from message codes: 0 shows the result, and 1 branches on arg1. 2
 * reveals the loaded content, and 3 shows a network error. 4 shows a removal progress text and
 * sends a BookListAction.remove request with the bookId taken from the message bundle.
 */
package com.norveza.activity;

import android.os.Handler;
import android.os.Message;

import com.norveza.common.util.ToastUtil;
import com.norveza.controller.BookListAction;

final class MyFavoritHandler extends Handler {
    final MyFavoritActivity activity;

    MyFavoritHandler(MyFavoritActivity myFavoritActivity) {
        this.activity = myFavoritActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.activity.showResult();
                return;
            case 1:
                // arg1 1 shows the empty view, arg1 2 refreshes the list after a change, and any
                // other arg1 is ignored.
                if (message.arg1 == 1) {
                    this.activity.showEmptyView();
                    return;
                } else if (message.arg1 == 2) {
                    this.activity.progressView.setVisibility(0);
                    this.activity.contentView.setVisibility(8);
                    MyFavoritActivity.hideLoading(this.activity);
                    this.activity.adapter.notifyChanged();
                    this.activity.updateEmptyState();
                    // When the adapter has no items left, the empty view replaces progress and
                    // pull-to-refresh is disabled.
                    if (this.activity.adapter.getItems() == null || this.activity.adapter.getItems().isEmpty()) {
                        this.activity.emptyView.setVisibility(0);
                        this.activity.progressView.setVisibility(8);
                        this.activity.pullView.setRefreshEnabled(false);
                        this.activity.showEmptyState();
                    }
                    // The toast text is read from the bundle key "message", so a sender of arg1 2
                    // has to put it there.
                    ToastUtil.show(message.getData().getString("message"));
                    return;
                } else {
                    return;
                }
            case 2:
                MyFavoritActivity.hideLoading(this.activity);
                this.activity.loadingView.setVisibility(8);
                this.activity.contentView.setVisibility(0);
                this.activity.progressView.setVisibility(8);
                return;
            case 3:
                MyFavoritActivity.hideLoading(this.activity);
                this.activity.loadingView.setVisibility(8);
                this.activity.showToast("网络异常");
                return;
            case 4:
                MyFavoritActivity.showProgress(this.activity, "移除中，请稍候...");
                this.activity.request.sendRequest(0, BookListAction.remove, message.getData().getString("bookId"));
                return;
            default:
                return;
        }
    }
}
