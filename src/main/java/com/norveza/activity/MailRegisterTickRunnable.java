/*
 * Advances the mail registration countdown by one tick each run, and does nothing while no
 * countdown is set.
 */
package com.norveza.activity;

final class MailRegisterTickRunnable implements Runnable {
    final MailRegisterActivity activity;

    MailRegisterTickRunnable(MailRegisterActivity mailRegisterActivity) {
        this.activity = mailRegisterActivity;
    }

    @Override
    public final void run() {
        if (this.activity.countdown != null) {
            this.activity.countdown.tick();
        }
    }
}
