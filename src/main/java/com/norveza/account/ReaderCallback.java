/*
 * Callbacks from the reading logic to its host: page readiness, load results, network errors,
 * purchase tips, busy and catalog state, chapter navigation, and running work on the UI.
 */
package com.norveza.account;

import com.norveza.book.data.PayChapterInfo;

public interface ReaderCallback {
    void isPageReady(int i);

    void onLoadResult(PayChapterInfo payChapterInfo);

    void runOnUi(Runnable runnable);

    void showNetworkError(String str);

    void showPurchaseTip(String str);

    void setBusy(boolean z);

    void setCatalogEnabled(boolean z);

    void navigateChapter(boolean skipAd);

    void refreshAsync(boolean clearCache);
}
