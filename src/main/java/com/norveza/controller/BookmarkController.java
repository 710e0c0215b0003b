/*
 * Wraps a RankListModel2 built from the given Context: message code 0 runs the model's execute
 * with the caller's arguments unchanged, other codes do nothing, setListener passes the listener
 * through, and release cancels the model.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.RankListModel2;
import com.norveza.callback.OnResultListener;

public final class BookmarkController extends BaseController {
    /**
     * Assigned only in the constructor and used by each of the three overridden methods.
     */
    private RankListModel2 engine;

    public BookmarkController(Context context) {
        this.engine = new RankListModel2(context);
    }

    @Override
    public final void release() {
        this.engine.cancel();
    }

    @Override
    public final void dispatchMessage(int what, Object... args) {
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
