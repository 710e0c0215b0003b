/*
 * When run, closes the mail-bind activity's loading dialog; a null dialog means nothing was shown,
 * so the call is skipped.
 */
package com.norveza.activity;

final class AccountMailBindRefreshRunnable implements Runnable {
    final AccountMailBindActivity activity;

    AccountMailBindRefreshRunnable(AccountMailBindActivity accountMailBindActivity) {
        this.activity = accountMailBindActivity;
    }

    @Override
    public final void run() {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.close();
        }
    }
}
