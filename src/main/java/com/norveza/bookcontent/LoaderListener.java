/*
 * Receives BookContentLoader's results: a viewport or null, the chapter info or null on failure,
 * payment visibility, and plain signals.
 */
package com.norveza.bookcontent;

import com.norveza.activity.viewport.PageViewport;
import com.norveza.book.data.PayChapterInfo;

public interface LoaderListener {

    void onViewport(PageViewport viewport);

    void onLoadResult(PayChapterInfo chapterInfo);

    void onPayTitle();

    void onPaymentVisible(boolean visible);

    void onTop();

    void onPayButton();

    void onPayTip();
}
