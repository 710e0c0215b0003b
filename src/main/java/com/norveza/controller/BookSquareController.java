/*
 * Wraps a ColumnModel2 built from a Context that must be a BookSquareActivity: message code 0 runs
 * the model's execute with the caller's arguments, setListener passes the listener through, and
 * release cancels the model.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.ColumnModel2;
import com.norveza.activity.BookSquareActivity;
import com.norveza.callback.OnResultListener;

public final class BookSquareController extends BaseController {
    private BookSquareActivity activity;
    private ColumnModel2 engine;

    public BookSquareController(Context context) {
        // Any other Context type makes this cast throw ClassCastException, so construction fails
        // before the model is created.
        this.activity = ((BookSquareActivity) context);
        this.engine = new ColumnModel2(context);
    }

    @Override
    public final void release() {
        this.engine.cancel();
    }

    @Override
    public final void dispatchMessage(int what, Object... args) {
        // Any code other than 0 returns at once and leaves the model untouched.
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
