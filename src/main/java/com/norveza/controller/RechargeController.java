/*
 * Wraps a PagedBuyRecordModel built from the given Context and forwards to it: message code 0 runs
 * execute with the caller's arguments unchanged, setListener passes the listener through, and
 * release cancels the model.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.PagedBuyRecordModel;
import com.norveza.callback.OnResultListener;

public final class RechargeController extends BaseController {
    private PagedBuyRecordModel engine;

    public RechargeController(Context context) {
        this.engine = new PagedBuyRecordModel(context);
    }

    @Override
    public final void release() {
        this.engine.cancel();
    }

    @Override
    public final void dispatchMessage(int what, Object... args) {
        // Codes other than 0 return here, so the model runs only for code 0.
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
