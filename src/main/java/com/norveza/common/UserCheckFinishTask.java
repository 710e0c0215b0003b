/*
 * Finishes an account check on the handler thread: it closes the loading dialog, reloads the
 * current user, and then either opens LoginActivity or runs the completion listener.
 */
package com.norveza.common;

import android.app.Activity;

import com.norveza.activity.LoginActivity;
import com.norveza.activity.viewport.LoadingDialog;
import com.norveza.callback.OnCompleteListener;
import com.norveza.common.util.Logger;
import com.norveza.database.model.UserInfo;
import com.norveza.chapter.AccountManager;

final class UserCheckFinishTask implements Runnable {
    final UserCheckCallback owner;
    private final LoadingDialog dialog;
    private final Activity activity;
    private final boolean fromLogin;
    private final OnCompleteListener callback;

    UserCheckFinishTask(UserCheckCallback owner, LoadingDialog dialog, Activity activity, boolean fromLogin,
            OnCompleteListener callback) {
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
        this.fromLogin = fromLogin;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The dialog may never have been shown, because the offline branches of UserStateChecker
        // call onStateChanged without onStart.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // The user is read again after any online step, so verification is judged on the state
        // that step left.
        UserInfo user = AccountManager.getCurrentUser(activity, true);
        Logger.info("CheckUser", "OnFinish: " + fromLogin + ",userId=" + user.getUserId() +
                ",userState=" + user.getUserState());

        // A false flag (a member without a bound account, or one still to verify) goes to login,
        // as does a stored state that needs verification.
        if (!fromLogin || AccountManager.needsVerification(user)) {
            LoginActivity.start(activity);
        } else {
            // callback may be null; a passing check then does nothing beyond closing the dialog.
            if (callback != null) {
                callback.onComplete();
            }
        }
    }
}
