/*
 * Wraps a SpecialColumnModel2 built from a Context that must be a BookSquareActivity: message code
 * 0 triggers the model's load, setListener passes the listener through, and release cancels the
 * model.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.SpecialColumnModel2;
import com.norveza.activity.BookSquareActivity;
import com.norveza.callback.OnResultListener;

public final class BookSquareTabController extends BaseController {
    private BookSquareActivity activity;
    private SpecialColumnModel2 engine;

    public BookSquareTabController(Context context) {
        // Any other Context type makes this cast throw ClassCastException, so construction fails
        // before the model exists.
        this.activity = ((BookSquareActivity) context);
        this.engine = new SpecialColumnModel2(context);
    }

    @Override
    public final void release() {
        this.engine.cancel();
    }

    @Override
    public final void dispatchMessage(int what, Object... args) {
        // Only code 0 reaches load, and its arguments are dropped because load takes none.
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
