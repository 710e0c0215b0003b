/*
 * Finishes the newbie guide whenever onNextPage is called on this listener.
 */
package com.norveza.activity;

import com.norveza.activity.viewport.PageEdgeListener;

final class NewbieGuideListener implements PageEdgeListener {
    final NewbieGuideActivity activity;

    NewbieGuideListener(NewbieGuideActivity newbieGuideActivity) {
        this.activity = newbieGuideActivity;
    }

    @Override
    public final void onNextPage() {
        this.activity.finishGuide();
    }
}
