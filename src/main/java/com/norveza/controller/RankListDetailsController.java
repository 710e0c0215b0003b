/*
 * Wraps a RankModel built from a Context that must be a RankListDetailsActivity: message code 0
 * runs the model's execute with the caller's arguments, setListener passes the listener through,
 * and release cancels the model.
 */
package com.norveza.controller;

import android.content.Context;

import com.norveza.account.RankModel;
import com.norveza.activity.RankListDetailsActivity;
import com.norveza.callback.OnResultListener;

public final class RankListDetailsController extends BaseController {
    private RankListDetailsActivity activity;
    private RankModel engine;

    public RankListDetailsController(Context context) {
        // The cast throws ClassCastException for any other Context, so construction fails before
        // the model is created.
        this.activity = ((RankListDetailsActivity) context);
        this.engine = new RankModel(context);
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
