/*
 * Runs on the application handler after a connect success: if the login screen is still alive, it
 * resets the login state and passes the string on as message 210.
 */
package com.norveza.activity;

final class LoginErrorRunnable implements Runnable {
    final LoginConnectCallback owner;
    private final String message;

    LoginErrorRunnable(LoginConnectCallback loginConnectCallback, String str) {
        this.owner = loginConnectCallback;
        this.message = str;
    }

    @Override
    public final void run() {
        if (this.owner.isActivityAlive()) {
            this.owner.activityRef.get().resetLoginState();
            this.owner.activityRef.get().handler.sendMessage(210, this.message);
        }
    }
}
