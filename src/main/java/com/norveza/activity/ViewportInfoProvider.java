/*
 * Supplies the old and new prices to PriceChangeDialog by reading through ReadInfoShowTask and its
 * fetch task to the cover activity.
 */
package com.norveza.activity;

import com.norveza.activity.viewport.PriceChangeInfo;

/**
 * 详情提供器
 */
final class ViewportInfoProvider implements PriceChangeInfo {
    /**
     * 上层任务
     */
    final ReadInfoShowTask parent;

    /**
     * 构造任务
     * @param showTask 上层任务
     */
    ViewportInfoProvider(ReadInfoShowTask showTask) {
        this.parent = showTask;
    }

    /**
     * 获取旧价格
     * @return 将获取的旧价格
     */
    @Override
    public final String getOldPrice() {
        // The old price comes from the cover info held by the activity.
        return parent.task.activity.coverInfo.getPrice();
    }

    /**
     * 获取新价格
     * @return 新价格
     */
    @Override
    public final String getNewPrice() {
        // The new price comes from the purchase result that ReadInfoFetchTask stored, so it can be
        // read only after that result is set.
        return parent.task.activity.buyResult.getPrice();
    }
}
