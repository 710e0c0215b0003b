/*
 * Advances the mobile registration countdown by one tick each time it runs, skipping the call
 * while the countdown is null.
 */
package com.norveza.activity;

final class MobileRegisterTickRunnable implements Runnable {
    final MobileRegisterActivity activity;

    MobileRegisterTickRunnable(MobileRegisterActivity mobileRegisterActivity) {
        this.activity = mobileRegisterActivity;
    }

    @Override
    public final void run() {
        if (this.activity.countdown != null) {
            this.activity.countdown.tick();
        }
    }
}
