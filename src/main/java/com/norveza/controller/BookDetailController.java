/*
 * Wraps a TopicModel built from the given Context and drives it by message code: code 0 runs the
 * model's execute with the caller's arguments, setListener passes the listener through, and
 * release cancels the model.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.TopicModel;
import com.norveza.callback.OnResultListener;

public final class BookDetailController extends BaseController {
    private TopicModel engine;

    public BookDetailController(Context context) {
        this.engine = new TopicModel(context);
    }

    @Override
    public final void release() {
        this.engine.cancel();
    }

    @Override
    public final void dispatchMessage(int what, Object... args) {
        // Only code 0 falls out of the switch to execute; dispatchMessage(1, x), for example,
        // returns without touching the model.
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
