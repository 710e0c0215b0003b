/*
 * Handler for the ranking screen: 0 hides loading and then builds the views, 1 shows loading, and
 * 2 calls access$3300.
 */
package com.norveza.activity;

import android.os.Message;

import com.norveza.common.ListenerHandler;
import com.norveza.domain.params.DomainTag;

/**
 * 排行榜handler
 */
final class RankHandler extends ListenerHandler {

    /**
     * 宿主
     */
    final RankActivity activity;

    /**
     * @param activity 宿主
     * @param domainTag 接口标识符
     */
    RankHandler(RankActivity activity, DomainTag domainTag) {
        super(domainTag);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.hideLoading();//隐藏加载框
                // Loading is hidden first and initViews runs after it; code 0 is the only case
                // here that builds the views.
                activity.initViews();//初始化界面信息
                break;
            case 1:
                activity.showLoading();//显示加载框
                break;
            case 2:
                RankActivity.access$3300(activity);
                break;
            default:
                break;
        }
    }
}
