/*
 * Wraps a ThirdPartyLoginModel built from the given Context: bindAccount forwards its two strings,
 * in the same order, to the model's login, setListener passes the listener through, and release
 * cancels the model.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.ThirdPartyLoginModel;
import com.norveza.callback.OnResultListener;

public final class AuthController extends BaseController {
    private ThirdPartyLoginModel engine;

    public AuthController(Context context) {
        this.engine = new ThirdPartyLoginModel(context);
    }

    @Override
    public final void release() {
        if (this.engine != null)
            this.engine.cancel();
    }

    /**
     * Accepts and drops every message, so bindAccount is the only call here that starts model
     * work.
     */
    @Override
    @Deprecated
    public final void dispatchMessage(int what, Object... args) {
    }

    @Override
    public final void setListener(OnResultListener listener) {
        this.engine.setListener(listener);
    }

    public final void bindAccount(String first, String second) {
        this.engine.login(first, second);
    }
}
