/*
 * Connects the account check to the UI. onStart shows the loading dialog, and onStateChanged posts
 * a UserCheckFinishTask to the application handler, so closing the dialog and choosing the next
 * screen happen on that handler's thread.
 */
package com.norveza.common;

import android.app.Activity;

import com.norveza.activity.viewport.LoadingDialog;
import com.norveza.application.NorvezaApplication;
import com.norveza.callback.OnCompleteListener;
import com.norveza.callback.OnStateListener;
import com.norveza.common.util.Logger;

final class UserCheckCallback implements OnStateListener {
    private final LoadingDialog dialog;
    private final Activity activity;
    private final OnCompleteListener callback;

    UserCheckCallback(LoadingDialog dialog, Activity activity, OnCompleteListener callback) {
        this.dialog = dialog;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onStart() {
        Logger.info("CheckUser", "开始联网验证...显示对话框");
        // Called only on the online paths of UserStateChecker; the finish task dismisses the
        // dialog only if it is showing.
        dialog.show();
    }

    @Override
    public final void onStateChanged(boolean success) {
        // success becomes fromLogin in the task; false sends the user to login.
        UserCheckFinishTask task = new UserCheckFinishTask(this, dialog, activity, success, callback);
        NorvezaApplication.getHandler().post(task);
    }
}
