/*
 * Decides, before a screen change, whether the user may go on or must log in. It reads the stored
 * user and picks a branch by account kind. Guests and non-member users who need verification are
 * checked online with the dialog shown. Every other case passes a fixed flag straight to
 * UserCheckCallback, and UserCheckFinishTask makes the final choice.
 */
package com.norveza.common;

import android.app.Activity;
import android.content.Context;

import com.norveza.activity.viewport.LoadingDialog;
import com.norveza.callback.OnCompleteListener;
import com.norveza.callback.OnStateListener;
import com.norveza.common.util.Logger;
import com.norveza.database.model.UserInfo;
import com.norveza.chapter.AccountManager;

/**
 * 帐号状态检查器
 */
public final class UserStateChecker {

    /**
     * 跳转页面之前，检查帐号状态<BR>
     * 
     * @param activity
     *            the activity to handle UI event<BR>
     *            from which activity to this activity
     * @param callback
     *            无需跳转登录页面时回调
     */
    public static void checkUserStateBeforeJump(Activity activity, OnCompleteListener callback) {
        // A dialog is created on every call but shown only on the online paths.
        LoadingDialog dialog = new LoadingDialog(activity);
        Logger.info("CheckUser", "checkUserStateBeforeJump from:" + activity.getClass().getSimpleName());

        OnStateListener innerCallback = new UserCheckCallback(dialog, activity, callback);
        Context app = activity.getApplicationContext();

        UserInfo user = AccountManager.getCurrentUser(app, true);
        if (AccountManager.isGuest(user)) {
            // 游客：联网获取用户信息
            innerCallback.onStart();
            // innerCallback is handed to the online call after onStart has shown the dialog.
            AccountManager.fetchUserInfoOnline(app, innerCallback);
        } else if (AccountManager.isNonMemberUser(user)) {
            if (AccountManager.needsVerification(user)) {
                innerCallback.onStart();
                AccountManager.verifyUserOnline(app, innerCallback);
            } else {
                // A non-member who needs no verification passes true, so the task runs the
                // listener unless the reloaded user now needs verification.
                innerCallback.onStateChanged(true);
            }
        } else {
            // The remaining users pass true only with a bound account that needs no verification.
            // Every other case passes false, which sends the task to login.
            if (AccountManager.hasBoundAccount(user)) {
                if (AccountManager.needsVerification(user)) {
                    innerCallback.onStateChanged(false);
                } else {
                    innerCallback.onStateChanged(true);
                }
            } else {
                innerCallback.onStateChanged(false);
            }
        }
    }
}
