/*
 * Runs on a background thread that SearchHistoryPopup.search starts. It stores the given list
 * unchanged as the popup's result list, then either shows it on the UI thread through
 * SearchPopupShowTask or hands back to search when the keyword no longer matches.
 */
package com.norveza.activity.viewport;

import android.view.View;

import java.util.List;

final class SearchFilterTask implements Runnable {
    final SearchHistoryPopup popup;
    
    private final List list;
    private final String keyword;
    private final View anchor;
    
    SearchFilterTask(
        SearchHistoryPopup popup,
        List list,
        String keyword,
        View anchor
    ) {
        this.popup = popup;
        this.list = list;
        this.keyword = keyword;
        this.anchor = anchor;
    }

    @Override
    public final void run() {
        // listReady is false only between these two writes; search ignores calls while it is
        // false.
        popup.listReady = false;
        popup.resultList = list;
        popup.listReady = true;

        // lastKeyword changed after this task started, so the popup goes back to search with this
        // task's keyword and list instead of showing now.
        if (!popup.lastKeyword.equals(keyword)) {
            popup.search(keyword, anchor, list);
            return;
        }

        SearchPopupShowTask popupShowTask = new SearchPopupShowTask(this, anchor);
        popup.activity.runOnUiThread(popupShowTask);
    }
}
