/*
 * Wraps an AccountDataModel built from the given Context: message code 0 starts the model's load,
 * setListener passes the listener through, and release cancels the model.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.AccountDataModel;
import com.norveza.callback.OnResultListener;

public final class CatalogController extends BaseController {
    private AccountDataModel engine;

    public CatalogController(Context context) {
        this.engine = new AccountDataModel(context);
    }

    @Override
    public final void release() {
        this.engine.cancel();
    }

    @Override
    public final void dispatchMessage(int what, Object... args) {
        // Any code other than 0 is ignored; for code 0 the arguments are dropped since load takes
        // none.
        switch (what) {
            default:
                return;
            case 0:
        }
        this.engine.load();
    }

    @Override
    public final void setListener(OnResultListener listener) {
        this.engine.setListener(listener);
    }
}
