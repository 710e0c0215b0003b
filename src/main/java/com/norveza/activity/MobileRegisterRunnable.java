/*
 * Defers a registration result: when run, it passes the stored object unchanged to
 * MobileRegisterActivity.handleRegisterResult.
 */
package com.norveza.activity;

final class MobileRegisterRunnable implements Runnable {
    final MobileRegisterActivity activity;
    private final Object data;

    MobileRegisterRunnable(MobileRegisterActivity mobileRegisterActivity, Object obj) {
        this.activity = mobileRegisterActivity;
        this.data = obj;
    }

    @Override
    public final void run() {
        MobileRegisterActivity.handleRegisterResult(this.activity, this.data);
    }
}
