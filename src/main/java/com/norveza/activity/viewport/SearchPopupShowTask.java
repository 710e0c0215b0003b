/*
 * Shows the popup's stored results under the anchor; SearchFilterTask posts it to the UI thread.
 */
package com.norveza.activity.viewport;

import android.view.View;

final class SearchPopupShowTask implements Runnable{
    final SearchFilterTask task;

    private final View anchor;

    SearchPopupShowTask(
        SearchFilterTask task,
        View anchor
    ) {
        this.task = task;
        this.anchor = anchor;
    }

    @Override
    public final void run() {
        task.popup.showSearchResults(anchor);
    }
}
