/*
 * Lets the view ask the loader's result provider for its items; run hands it to the listener only
 * in mode 3.
 */
package com.norveza.bookcontent;

import com.norveza.activity.viewport.PageViewport;

final class ViewportCallback implements PageViewport {
    final BookContentLoader loader;

    ViewportCallback(BookContentLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onTrigger() {
        loader.loader.getItems();
    }
}
