/*
 * Carries a raw result object and, when run, passes it unchanged to
 * AccountMobileBindActivity.access$2400; no cast or null check happens here.
 */
package com.norveza.activity;

final class AccountMobileBindResultRunnable implements Runnable {

    final AccountMobileBindActivity activity;
    private final Object result;

    AccountMobileBindResultRunnable(AccountMobileBindActivity accountMobileBindActivity, Object obj) {
        this.activity = accountMobileBindActivity;
        this.result = obj;
    }

    @Override
    public final void run() {
        AccountMobileBindActivity.access$2400(this.activity, this.result);
    }

}
