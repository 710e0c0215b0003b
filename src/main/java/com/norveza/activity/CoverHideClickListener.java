/*
 * Click handler that logs analytics event "44" and collapses the book detail section.
 */
package com.norveza.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 收起书籍详情的监听器
 */
final class CoverHideClickListener implements View.OnClickListener {
    /**
     * 关联的activity
     */
    final BookCoverActivity activity;

    /**
     * 构造隐藏事件点击监听器
     * @param act BookCoverActivity
     */
    CoverHideClickListener(BookCoverActivity act) {
        this.activity = act;
    }

    /**
     * 点击了隐藏按钮
     */
    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(activity, "44");
        // Passing false collapses the section, the same call CoverCollapseClickListener makes with
        // its own event id.
        activity.setDetailExpanded(false);
    }
}
