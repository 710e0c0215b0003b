/*
 * Runs the blocking whole-book purchase off the caller's thread, then reports the outcome to the
 * order dialog by storing the response and posting a message to its handler. It is started on a
 * new Thread when a pay click with enough balance comes from the reading screen for a whole-book
 * order.
 */
package com.norveza.activity.viewport;

import com.norveza.common.util.Logger;
import com.norveza.book.data.ColumnInfo;
import com.norveza.chapter.AccountManager;
import com.norveza.chapter.ChapterPurchase;

final class WholeBookPurchaseTask implements Runnable {
    final OrderDialog dialog;

    WholeBookPurchaseTask(OrderDialog orderDialog) {
        dialog = orderDialog;
    }

    @Override
    public final void run() {
        ColumnInfo array;
        try {
            Logger.e("yjd", "【发送全本购买】bid=" + dialog.orderInfo.getBookId() + ",cid="
                    + dialog.orderInfo.getChapterId());
            array = ChapterPurchase.buyBook(dialog.activity, dialog.orderInfo.getBookId(),dialog.orderInfo.getChapterId(),
                    AccountManager.getCurrentUser(dialog.activity).getUserId(),
                    dialog.orderInfo.getPrice());
            Logger.e("yjd", "【全本购买】getType=" + array.getLastUpdate());
            Logger.e("yjd", "[返回]bid=" + array.getCover() + ",update="
                    + array.getStatus() + ",price=" + array.getRemark() + ",msg="
                    + array.getCategoryId());
            // Status "1" posts 5, "10" posts 10 without storing the response, "13" posts 14, "14"
            // posts 16, and any other value posts -1.
            if ("1".equals(array.getLastUpdate())) {
                dialog.columnInfo = array;
                dialog.handler.sendEmptyMessage(5);
            } else if ("10".equals(array.getLastUpdate())) {
                dialog.handler.sendEmptyMessage(10);
            } else if ("13".equals(array.getLastUpdate())) {
                dialog.columnInfo = array;
                dialog.handler.sendEmptyMessage(14);
            } else if ("14".equals(array.getLastUpdate())) {
                dialog.columnInfo = array;
                dialog.handler.sendEmptyMessage(16);
            } else {
                dialog.columnInfo = array;
                dialog.handler.sendEmptyMessage(-1);
            }
        } catch (Exception e) {
            // Any exception, including one from a null response, only closes the sheet; no message
            // reaches the handler.
            if (dialog.dialog != null) {
                dialog.dialog.dismiss();
            }
        }
    }
}
