/*
 * UI-thread step posted by SearchSlideThread for each animation step. It applies the current
 * margins to the search bar.
 */
package com.norveza.activity;

import android.widget.RelativeLayout;

/**
 * 在ui线程中更新搜索框布局
 */
final class SearchSlideRunnable implements Runnable {
    /**
     * 效果实现的线程
     */
    final SearchSlideThread thread;

    /**
     * 布局
     */
    private final RelativeLayout.LayoutParams params;

    /**
     * 构造执行实体
     * @param td SearchSlideThread
     * @param param 布局
     */
    SearchSlideRunnable(SearchSlideThread td, RelativeLayout.LayoutParams param) {
        this.thread = td;
        this.params = param;
    }

    /**
     * 应用新的布局参数
     */
    @Override
    public final void run() {
        // The thread shares this same LayoutParams object, so the margin applied is whatever it
        // holds when the runnable actually runs.
        thread.activity
                .searchBar.setLayoutParams(params);
    }
}
