/*
 * Wraps a RankHomeModel built from the given Context: message code 0 calls the model's load,
 * setListener passes the listener through, and release cancels the model.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.RankHomeModel;
import com.norveza.callback.OnResultListener;

public final class PurchaseController extends BaseController {
    private RankHomeModel engine;

    public PurchaseController(Context context) {
        this.engine = new RankHomeModel(context);
    }

    @Override
    public final void release() {
        this.engine.cancel();
    }

    @Override
    public final void dispatchMessage(int what, Object... args) {
        // Nonzero codes are ignored, and code 0 drops its arguments because load takes none.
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
