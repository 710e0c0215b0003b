/*
 * Reruns the loader's processChapterState when the result provider reports completion; run passes
 * it only in mode 3.
 */
package com.norveza.bookcontent;

import com.norveza.parser.ResultListener;

final class LoadFinishCallback implements ResultListener {
    final BookContentLoader loader;

    LoadFinishCallback(BookContentLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onComplete() {
        loader.processChapterState();
    }
}
