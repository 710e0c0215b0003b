/*
 * Wraps a RankTopModel built from a Context that must be a SortDetailsActivity: message code 0
 * runs the model's execute with the caller's arguments, setListener passes the listener through,
 * and release cancels the model.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.RankTopModel;
import com.norveza.activity.SortDetailsActivity;
import com.norveza.callback.OnResultListener;

public final class SortDetailsController extends BaseController {
    private SortDetailsActivity activity;
    private RankTopModel engine;

    public SortDetailsController(Context context) {
        // Any other Context type makes this cast throw ClassCastException, so construction fails
        // before the model exists.
        this.activity = ((SortDetailsActivity) context);
        this.engine = new RankTopModel(context);
    }

    @Override
    public final void release() {
        this.engine.cancel();
    }

    @Override
    public final void dispatchMessage(int what, Object... args) {
        // Any code other than 0 returns here without calling the model.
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
