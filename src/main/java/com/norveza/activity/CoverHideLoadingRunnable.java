/*
 * UI-thread task that CoverTaskListener posts when the async task fails. It hides the loading
 * image of the listener's cover activity.
 */
package com.norveza.activity;

import android.view.View;

import com.norveza.cont3.R;

/**
 * 实现执行隐藏加载动画任务
 */
final class CoverHideLoadingRunnable implements Runnable {
    /**
     * 上层监听器
     */
    final CoverTaskListener parent;

    /**
     * 构造任务
     * @param listener 上层监听器
     */
    CoverHideLoadingRunnable(CoverTaskListener listener) {
        this.parent = listener;
    }

    /**
     * 隐藏加载动画
     */
    @Override
    public final void run() {
        // The view is looked up by id each time the task runs.
        parent.activity.
                findViewById(R.id.bookcover_iv_loading).
                setVisibility(View.GONE);
    }
}
