/*
 * Wraps an UpdatePasswordModel built from a Context that must be a PasswordModifyActivity: message
 * code 0 runs the model's execute with the caller's arguments, setListener passes the listener
 * through, and release cancels the model.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.UpdatePasswordModel;
import com.norveza.activity.PasswordModifyActivity;
import com.norveza.callback.OnResultListener;

public final class PasswordModifyController extends BaseController {
    private PasswordModifyActivity activity;
    private UpdatePasswordModel engine;

    public PasswordModifyController(Context context) {
        // The cast throws ClassCastException for any other Context, so construction fails before
        // the model is built.
        this.activity = ((PasswordModifyActivity) context);
        this.engine = new UpdatePasswordModel(context);
    }

    @Override
    public final void release() {
        this.engine.cancel();
    }

    @Override
    public final void dispatchMessage(int what, Object... args) {
        // Any code other than 0 returns without calling the model.
        switch (what) {
            default:
                return;
            case 0:
        }
        this.engine.execute(args);
    }

    @Override
    public final void setListener(OnResultListener listener) {
        this.engine.setListener(listener);
    }
}
