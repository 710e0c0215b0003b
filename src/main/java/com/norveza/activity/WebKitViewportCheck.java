/*
 * Answers scroll-direction checks from the header state. Scrolling to the previous side is allowed
 * only while the header is hidden, and to the next side only while it is shown, both also subject
 * to access$5300.
 */
package com.norveza.activity;

import com.norveza.activity.viewport.ScrollStateCallback;

final class WebKitViewportCheck implements ScrollStateCallback {
    final WebKitActivity activity;

    WebKitViewportCheck(WebKitActivity webKitActivity) {
        this.activity = webKitActivity;
    }

    @Override
    public final boolean canScrollPrevious() {
        if (!this.activity.isHeaderShown) {
            return WebKitActivity.access$5300(this.activity);
        }
        return false;
    }

    @Override
    public final boolean canScrollNext() {
        if (this.activity.isHeaderShown) {
            return WebKitActivity.access$5300(this.activity);
        }
        return false;
    }

}
