/*
 * UI-thread step after the price-change purchase code. It shows PriceChangeDialog with the cover
 * info and a ViewportInfoProvider for the prices, closes the loading view and logs analytics event
 * "211".
 */
package com.norveza.activity;

import com.norveza.activity.viewport.PriceChangeDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 实际显示价格变动提醒框的任务
 */
final class ReadInfoShowTask implements Runnable {
    /**
     * 关联的执行任务
     */
    final ReadInfoFetchTask task;

    /**
     * 构造任务
     * @param tk 关联的执行任务
     */
    ReadInfoShowTask(ReadInfoFetchTask tk) {
        this.task = tk;
    }

    /**
     * 显示提醒
     */
    @Override
    public final void run() {
        PriceChangeDialog dialog = new PriceChangeDialog(task.activity, task.activity.coverInfo,
                new ViewportInfoProvider(this));
        dialog.showDialog();
        // The loading view is dismissed only when it exists and is still showing.
        if (task.activity.loadingView != null && task.activity.loadingView.isShowing()) {
            task.activity.loadingView.dismiss();
        }
        MobclickAgent.onEvent(task.activity, "211");
    }
}
