/*
 * Closes the mobile-bind activity's loading dialog if one exists, then calls the activity's
 * access$3400, which runs even when no dialog was shown.
 */
package com.norveza.activity;

final class AccountMobileBindRefreshRunnable implements Runnable {
    final AccountMobileBindActivity activity;

    AccountMobileBindRefreshRunnable(AccountMobileBindActivity accountMobileBindActivity) {
        this.activity = accountMobileBindActivity;
    }

    @Override
    public final void run() {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.close();
        }
        AccountMobileBindActivity.access$3400(this.activity);
    }
}
