/*
 * Wraps a BindAccountModel built from the given Context and forwards calls to it: login passes its
 * five arguments to the model's bind, setListener hands over the result listener, and release
 * cancels the model.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.BindAccountModel;
import com.norveza.callback.OnResultListener;

public final class AccountController extends BaseController {
    private BindAccountModel engine;

    public AccountController(Context context) {
        this.engine = new BindAccountModel(context);
    }

    @Override
    public final void release() {
        if (this.engine != null)
            this.engine.cancel();
    }

    /**
     * Ignores every message code and argument, so login is the only call here that starts model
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

    public final void login(String first, String second, int flag, String third, String fourth) {
        this.engine.bind(first, second, flag, third, fourth);
    }
}
