/*
 * Wraps a UserKeyModel built from the given Context: message code 0 runs the model's execute with
 * the caller's arguments, setListener passes the listener through, and release cancels the model.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.UserKeyModel;
import com.norveza.callback.OnResultListener;

public final class SearchController extends BaseController {
    private UserKeyModel engine;

    public SearchController(Context context) {
        this.engine = new UserKeyModel(context);
    }

    @Override
    public final void release() {
        this.engine.cancel();
    }

    @Override
    public final void dispatchMessage(int what, Object... args) {
        // A nonzero code such as 1 returns without calling the model.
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
