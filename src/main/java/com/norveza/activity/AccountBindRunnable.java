/*
 * Applies a bind-account result when run. It first hides progress, and it does nothing more for a
 * null result. When the InfoResult id is "1", it finishes the binding, refreshes the account
 * screen and signals success. Any non-empty server message is then toasted, whether or not the
 * bind succeeded.
 */
package com.norveza.activity;

import android.text.TextUtils;

import com.norveza.parser.book.InfoResult;

final class AccountBindRunnable implements Runnable {
    final AccountBindActivity activity;
    private final Object data;

    AccountBindRunnable(AccountBindActivity accountBindActivity, Object obj) {
        this.activity = accountBindActivity;
        this.data = obj;
    }

    @Override
    public final void run() {
        InfoResult infoResult = (InfoResult) this.data;
        this.activity.hideProgress();
        if (infoResult != null) {
            String message = infoResult.message;
            if ("1".equals(infoResult.id)) {
                AccountBindActivity.finishBinding(this.activity);
                AccountActivity.refresh();
                this.activity.onBindSuccess();
            }
            if (!TextUtils.isEmpty(message)) {
                this.activity.showToast(message);
            }
        }
    }
}
