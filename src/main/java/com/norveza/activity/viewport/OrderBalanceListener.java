/*
 * Passes a balance refresh result on to the order dialog: success posts message 1, which rebinds
 * the views, and failure posts 2, which shows a toast.
 */
package com.norveza.activity.viewport;

import com.norveza.common.BalanceListener;

final class OrderBalanceListener implements BalanceListener {
    final OrderDialog dialog;

    OrderBalanceListener(OrderDialog orderDialog) {
        dialog = orderDialog;
    }

    @Override
    public final void onRefreshed(boolean success) {
        if (success) {
            dialog.handler.sendEmptyMessage(1);
        } else {
            dialog.handler.sendEmptyMessage(2);
        }
    }
}
