/*
 * Wraps an AppUpdateModel built from the given Context: message code 0 calls the model's
 * checkUpdate, setListener passes the listener through, and release cancels the model.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.AppUpdateModel;
import com.norveza.callback.OnResultListener;

public final class PaymentController extends BaseController {
    private AppUpdateModel engine;

    public PaymentController(Context context) {
        this.engine = new AppUpdateModel(context);
    }

    @Override
    public final void release() {
        this.engine.cancel();
    }

    @Override
    public final void dispatchMessage(int what, Object... args) {
        // Other codes return at once; for code 0 the arguments go unused since checkUpdate takes
        // none.
        switch (what) {
            default:
                return;
            case 0:
        }
        this.engine.checkUpdate();
    }

    @Override
    public final void setListener(OnResultListener listener) {
        this.engine.setListener(listener);
    }
}
