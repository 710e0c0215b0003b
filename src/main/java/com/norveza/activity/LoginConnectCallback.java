/*
 * Receives login-connection callbacks for a LoginActivity that it holds only weakly, so a pending
 * callback does not keep a closed screen alive. A success string is posted to the application
 * handler as a LoginErrorRunnable. A failure hides progress and toasts a connection-failed text.
 * onUserInfo does nothing.
 */
package com.norveza.activity;

import com.norveza.application.NorvezaApplication;
import com.norveza.weibo.WeiboLoginCallback;

import java.lang.ref.WeakReference;

public final class LoginConnectCallback implements WeiboLoginCallback {
    WeakReference<LoginActivity> activityRef;

    public LoginConnectCallback(LoginActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * True only while the activity is still referenced and not finishing; the posted runnable
     * checks it again when it runs.
     */
    final boolean isActivityAlive() {
        return (this.activityRef == null || this.activityRef.get() == null || this.activityRef.get().isFinishing()) ? false : true;
    }

    @Override
    public final void onSuccess(String str) {
        if (isActivityAlive()) {
            NorvezaApplication.getHandler().post(new LoginErrorRunnable(this, str));
        }
    }

    @Override
    public final void onUserInfo(String str, String str2) {
    }

    @Override
    public final void onFail() {
        if (isActivityAlive()) {
            this.activityRef.get().hideProgress();
            this.activityRef.get().showToast("新浪微博连接失败");
        }
    }
}
