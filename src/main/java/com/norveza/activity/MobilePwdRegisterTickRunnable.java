/*
 * Advances the password registration countdown by one tick per run; a null countdown makes the run
 * do nothing.
 */
package com.norveza.activity;

final class MobilePwdRegisterTickRunnable implements Runnable {
    final MobileRegisterPwdActivity activity;

    MobilePwdRegisterTickRunnable(MobileRegisterPwdActivity mobileRegisterPwdActivity) {
        this.activity = mobileRegisterPwdActivity;
    }

    @Override
    public final void run() {
        if (this.activity.countdown != null) {
            this.activity.countdown.tick();
        }
    }
}
