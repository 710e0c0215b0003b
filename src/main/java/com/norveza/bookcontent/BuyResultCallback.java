/*
 * Applies the answer of an automatic chapter purchase, started by BookContentLoader, to that
 * loader's chapter info and presenter.
 */
package com.norveza.bookcontent;

import com.norveza.common.util.Logger;
import com.norveza.chapter.ChapterResultCallback;
import com.norveza.book.data.ChapterInfo;

final class BuyResultCallback implements ChapterResultCallback {
    final BookContentLoader loader;

    BuyResultCallback(BookContentLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onResult(ChapterInfo chapterInfo) {
        Logger.e("purchase", "返回状态：" + chapterInfo.getCurChapterType());
        Logger.e("purchase", "[返回]bid=" + chapterInfo.getBookId() + ",update=" + chapterInfo.getChapterTitle()
                + ",price=" + chapterInfo.getCurDiscountPrice() + ",msg=" + chapterInfo.getMsg());
        // Every answer sets mode 8. Type "1" changes nothing more. Type "10" shows the payment
        // view and the purchase tip. Any other type shows the chapter name as a message with read
        // state 2. The listener's onTop follows in all cases.
        loader.bookContentInfo.setMode(8);
        if (!"1".equals(chapterInfo.getCurChapterType())) {
            if ("10".equals(chapterInfo.getCurChapterType())) {
                loader.notifyPaymentState(true);
                loader.readController.showPurchaseTip(loader.bookContentInfo.getCurChapterName());
            } else {
                loader.readController.setMessage(loader.bookContentInfo.getCurChapterName());
                loader.readController.readState = 2;
            }
        }
        if (loader.listener != null)
            loader.listener.onTop();
    }
}
