/*
 * UI-thread task that CoverTaskListener posts when the async task completes. It hides the cover
 * activity's loading image, the same work CoverHideLoadingRunnable does on failure.
 */
package com.norveza.activity;

import android.view.View;

import com.norveza.cont3.R;

/**
 * 隐藏加载动画的runnable
 */
final class CoverLoadingHider implements Runnable {
    /**
     * 上层监听器
     */
    final CoverTaskListener parent;

    /**
     * 构造隐藏的runnable
     * @param net 上层监听器
     */
    CoverLoadingHider(CoverTaskListener net) {
        this.parent = net;
    }

    /**
     * 隐藏加载控件
     */
    @Override
    public final void run() {
        parent.activity.findViewById(R.id.bookcover_iv_loading).
                setVisibility(View.GONE);
    }
}
