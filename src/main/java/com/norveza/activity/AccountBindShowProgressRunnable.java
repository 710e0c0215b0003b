/*
 * Shows the binding progress dialog after a successful Weibo login, but only if the callback's
 * activity is still alive when this runnable runs.
 */
package com.norveza.activity;

final class AccountBindShowProgressRunnable implements Runnable {
    final AccountBindCallback owner;

    AccountBindShowProgressRunnable(AccountBindCallback accountBindCallback) {
        this.owner = accountBindCallback;
    }

    @Override
    public final void run() {
        if (this.owner.isActivityAlive()) {
            this.owner.activityRef.get().showLoadingDialog("正在绑定新浪微博");
        }
    }

}
