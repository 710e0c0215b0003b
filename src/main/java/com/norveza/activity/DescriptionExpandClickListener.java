/*
 * Click handler that expands a shortened book description to its full text. It logs analytics
 * event "59" and hides the "more" icon once every line can be shown.
 */
package com.norveza.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 点击了展开书籍描述按钮
 */
final class DescriptionExpandClickListener implements View.OnClickListener {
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
    DescriptionExpandClickListener(BookCoverActivity act, TextView des, ImageView more) {
        this.activity = act;
        this.descView = des;
        this.moreIcon = more;
    }

    /**
     * 执行展开动作
     */
    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(activity, "59");
        // Integer.MAX_VALUE lifts the three-line cap that DescriptionLinePreDrawListener sets.
        descView.setMaxLines(Integer.MAX_VALUE);
        // The text is reloaded from bookInfo, so bookInfo must be set before any click reaches
        // this listener.
        descView.setText(activity.bookInfo.getDescription());
        moreIcon.setVisibility(View.GONE);
    }
}
