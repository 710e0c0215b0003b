/*
 * Applies a parsed login result: it hides progress and toasts any server message. Only for status
 * 100 does it save the login, refresh the account screen and leave. For loginType 200 it returns
 * to the account screen; otherwise it sets RESULT_OK (-1) for the caller before finishing.
 */
package com.norveza.activity;

import android.text.TextUtils;

import com.norveza.parser.book.LoginInfo;

final class LoginResultRunnable implements Runnable {
    final LoginActivity activity;
    private final Object result;

    LoginResultRunnable(LoginActivity activity, Object result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        this.activity.hideProgress();
        LoginInfo loginInfo = (LoginInfo) this.result;
        int status = loginInfo.status;
        String message = loginInfo.message;
        if (!TextUtils.isEmpty(message)) {
            this.activity.showToast(message);
        }
        if (status == 100) {
            LoginActivity.saveLoginInfo(this.activity, loginInfo);
            AccountActivity.refresh();
            if (this.activity.loginType == 200) {
                AccountActivity.returnTo(this.activity);
            } else {
                this.activity.setResult(-1);
            }
            ActivityNavigator.getInstance();
            ActivityNavigator.finishToBottom(this.activity);
        }
    }
}
