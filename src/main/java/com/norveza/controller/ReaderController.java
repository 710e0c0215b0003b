/*
 * Wraps a VerifyCodeModel2 and a VerifyCodeModel built from the same Context and routes message
 * codes between them. Both models get one shared listener, so callbacks from either arrive at the
 * same place, and release cancels both.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.VerifyCodeModel;
import com.norveza.account.VerifyCodeModel2;
import com.norveza.callback.OnResultListener;

public final class ReaderController extends BaseController {
    /**
     * Although it is declared first, this model serves code 1; code 0 goes to primaryEngine.
     */
    private VerifyCodeModel secondaryEngine;
    private VerifyCodeModel2 primaryEngine;

    public ReaderController(Context context) {
        this.primaryEngine = new VerifyCodeModel2(context);
        this.secondaryEngine = new VerifyCodeModel(context);
    }

    @Override
    public final void release() {
        // Each model is checked and cancelled separately, so a null in one does not stop the other
        // from being cancelled.
        if (this.primaryEngine != null)
            this.primaryEngine.cancel();
        if (this.secondaryEngine != null)
            this.secondaryEngine.cancel();
    }

    // message 0 goes to the primary engine, message 1 to the secondary one
    @Override
    public final void dispatchMessage(int what, Object... args) {
        // Code 0 calls sendCode and returns, code 1 falls out of the switch to execute, and any
        // other code, such as 2, returns without touching either model.
        switch (what) {
            default:
                return;
            case 0:
                this.primaryEngine.sendCode(args);
                return;
            case 1:
        }
        this.secondaryEngine.execute(args);
    }

    @Override
    public final void setListener(OnResultListener listener) {
        // Setting the listener on both models here means a later call replaces it on both at once.
        this.primaryEngine.setListener(listener);
        this.secondaryEngine.setListener(listener);
    }
}
