/*
 * Applies a mail-binding result to its activity. On code 200 it passes the result to access$2700,
 * tells AccountActivity that the account changed, and calls access$2400. For every non-null result
 * it then refreshes the page and toasts any non-empty message.
 */
package com.norveza.activity;

import android.text.TextUtils;

import com.norveza.parser.book.ResultInfo;

final class AccountMailBindResultRunnable implements Runnable {

    final AccountMailBindActivity activity;
    private final Object result;

    AccountMailBindResultRunnable(AccountMailBindActivity accountMailBindActivity, Object obj) {
        this.activity = accountMailBindActivity;
        this.result = obj;
    }

    @Override
    public final void run() {
        // The result arrives as an Object and must be a ResultInfo or null; a null result leaves
        // the page untouched.
        ResultInfo resultInfo = (ResultInfo) this.result;
        if (resultInfo != null) {
            String str = resultInfo.message;
            if (resultInfo.code == 200) {
                AccountMailBindActivity.access$2700(this.activity, resultInfo);
                AccountActivity.notifyAccountChanged();
                AccountMailBindActivity.access$2400(this.activity);
            }
            this.activity.updatePage();
            if (!TextUtils.isEmpty(str)) {
                this.activity.showToast(str);
            }
        }
    }

}
