/*
 * Reruns the loader's processChapterState when the result provider reports completion; run passes
 * it in every mode except 3.
 */
package com.norveza.bookcontent;

import com.norveza.parser.ResultListener;

final class LoadRetryCallback implements ResultListener {
    final BookContentLoader loader;

    LoadRetryCallback(BookContentLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onComplete() {
        loader.processChapterState();
    }
}
