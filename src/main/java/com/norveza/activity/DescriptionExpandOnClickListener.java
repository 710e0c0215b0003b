/*
 * Click handler with the same body as DescriptionExpandClickListener. It logs analytics event
 * "59", removes the line limit, reloads the full description and hides the "more" icon.
 */
package com.norveza.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 书籍详情展开监听器
 */
final class DescriptionExpandOnClickListener implements View.OnClickListener {
    /**
     * 关联的activity
     */
    final BookCoverActivity activity;

    /**
     * 描述文字
     */
    private final TextView descView;

    /**
     * 更多描述文字的提示
     */
    private final ImageView moreIcon;

    /**
     * 构造展开事件的点击监听器
     * @param act BookCoverActivity
     * @param des 描述文字
     * @param more 更多的提示
     */
    DescriptionExpandOnClickListener(BookCoverActivity act, TextView des, ImageView more) {
        this.activity = act;
        this.descView = des;
        this.moreIcon = more;
    }

    /**
     * 点击后执行展开
     */
    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(activity, "59");

        // Integer.MAX_VALUE in effect removes the three-line cap applied in
        // DescriptionLinePreDrawListener.
        descView.setMaxLines(Integer.MAX_VALUE);
        // The full text comes from bookInfo, so bookInfo must already be set when the click
        // arrives.
        descView.setText(activity.bookInfo.getDescription());
        // Nothing here restores the cap or the icon afterwards.
        moreIcon.setVisibility(View.GONE);
    }
}
