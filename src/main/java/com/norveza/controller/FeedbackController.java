/*
 * Wraps a CategoryModel built from the given Context: message code 0 calls the model's start,
 * setListener passes the listener through, and release cancels the model.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.CategoryModel;
import com.norveza.callback.OnResultListener;

public final class FeedbackController extends BaseController {
    private CategoryModel engine;

    public FeedbackController(Context context) {
        this.engine = new CategoryModel(context);
    }

    @Override
    public final void release() {
        this.engine.cancel();
    }

    @Override
    public final void dispatchMessage(int what, Object... args) {
        // Codes other than 0 are ignored, and for code 0 the arguments are dropped because start
        // takes none.
        switch (what) {
            default:
                return;
            case 0:
        }
        this.engine.start();
    }

    @Override
    public final void setListener(OnResultListener listener) {
        this.engine.setListener(listener);
    }
}
