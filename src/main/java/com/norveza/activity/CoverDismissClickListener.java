/*
 * Click handler that logs analytics event "56" and collapses the book detail section. It differs
 * from CoverCollapseClickListener and CoverHideClickListener only in the event id.
 */
package com.norveza.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 收起书籍详情的点击事件监听器
 */
final class CoverDismissClickListener implements View.OnClickListener {
    /**
     * 关联的activity
     */
    final BookCoverActivity activity;

    /**
     * 构造点击事件监听器
     * @param act BookCoverActivity
     */
    CoverDismissClickListener(BookCoverActivity act) {
        this.activity = act;
    }

    /**
     * 收起书籍详情
     */
    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(activity, "56");
        activity.setDetailExpanded(false);
    }
}
