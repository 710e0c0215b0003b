/*
 * Handler for the search result screen that maps code 0 to onLoadSuccess and code 1 to
 * onLoadFailed on BookSearchResultActivity and ignores any other code.
 */
package com.norveza.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 处理搜索结果页消息的handler
 */
final class SearchResultHandler extends Handler {
    /**
     * 所关联的activity
     */
    final BookSearchResultActivity activity;

    /**
     * 定义handler
     * @param act BookSearchResultActivity
     */
    SearchResultHandler(BookSearchResultActivity act) {
        this.activity = act;
    }

    /**
     * 信息处理
     * @param msg 消息
     */
    @Override
    public final void handleMessage(Message msg) {
        // The callbacks run on the thread whose looper this handler was bound to when it was
        // built. If that is the main thread, the activity callbacks can touch views.
        switch (msg.what) {
        case 0: {
            activity.onLoadSuccess();
            break;
        }
        case 1: {
            activity.onLoadFailed();
            break;
        }
        default: {
            break;
        }
        }
    }
}
