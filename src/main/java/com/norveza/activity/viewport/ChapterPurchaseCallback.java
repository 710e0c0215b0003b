/*
 * Receives the result of an asynchronous single-chapter purchase and passes it to the order
 * dialog's handler as a message code. For most codes it first stores the returned ChapterInfo on
 * the dialog, so the handler can read it when the message runs.
 */
package com.norveza.activity.viewport;

import com.norveza.common.util.Logger;
import com.norveza.book.data.ChapterInfo;
import com.norveza.chapter.ChapterResultCallback;

final class ChapterPurchaseCallback implements ChapterResultCallback {
    final OrderDialog dialog;

    ChapterPurchaseCallback(OrderDialog orderDialog) {
        dialog = orderDialog;
    }

    @Override
    public final void onResult(ChapterInfo info) {
        Logger.e("yjd", "返回状态：" + info.getCurChapterType());
        Logger.e("yjd", "[返回]bid=" + info.getBookId() + ",update="
                + info.getChapterTitle() + ",price=" + info.getCurDiscountPrice()
                + ",msg=" + info.getMsg());
        // Status "1" posts 3, "10" posts 10 without storing the info, "13" posts 13, "14" posts
        // 15, and any other value posts -1.
        if ("1".equals(info.getCurChapterType())) {
            dialog.chapterInfo = info;
            dialog.handler.sendEmptyMessage(3);
        } else if ("10".equals(info.getCurChapterType())) {
            dialog.handler.sendEmptyMessage(10);
        } else if ("13".equals(info
                .getCurChapterType())) {
            dialog.chapterInfo = info;
            dialog.handler.sendEmptyMessage(13);
        } else if ("14".equals(info.getCurChapterType())) {
            dialog.chapterInfo = info;
            dialog.handler.sendEmptyMessage(15);
        } else {
            dialog.chapterInfo = info;
            dialog.handler.sendEmptyMessage(-1);
        }
    }
}
