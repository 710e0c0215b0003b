/*
 * When run, closes the bind activity's loading dialog, and skips the call if no dialog has been
 * created yet.
 */
package com.norveza.activity;

final class AccountBindRetryRunnable implements Runnable {
    final AccountBindActivity activity;

    AccountBindRetryRunnable(AccountBindActivity accountBindActivity) {
        this.activity = accountBindActivity;
    }

    @Override
    public final void run() {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.close();
        }
    }
}
