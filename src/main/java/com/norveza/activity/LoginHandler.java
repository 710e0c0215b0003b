/*
 * Dispatches login outcomes to a weakly held LoginActivity: what 100 calls onLoginSuccess and 200
 * calls onLoginError, each with msg.obj cast to UserInfo. Messages that arrive after the activity
 * is gone or finishing are dropped, as are all other codes.
 */
package com.norveza.activity;

import android.os.Handler;
import android.os.Message;

import com.norveza.database.model.UserInfo;

import java.lang.ref.WeakReference;

public final class LoginHandler extends Handler {
    WeakReference<LoginActivity> activityRef;

    public LoginHandler(LoginActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            switch (msg.what) {
                case 100:
                    LoginActivity.onLoginSuccess(this.activityRef.get(), (UserInfo) msg.obj);
                    return;
                case 200:
                    LoginActivity.onLoginError(this.activityRef.get(), (UserInfo) msg.obj);
                    return;
                default:
                    return;
            }
        }
    }
}
