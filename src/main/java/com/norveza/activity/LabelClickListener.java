/*
 * Click handler for a book's keyword label. It logs analytics event "60" and opens
 * LabelListActivity for that keyword through ActivityNavigator's limited start.
 */
package com.norveza.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 书籍标签的点击监听器
 */
final class LabelClickListener implements View.OnClickListener {
    /**
     * 关联的activity
     */
    final BookCoverActivity activity;

    /**
     * 关键词id
     */
    private final String keywordId;

    /**
     * 关键词名称
     */
    private final String keywordName;

    /**
     * 构造标签点击事件监听器
     * @param act BookCoverActivity
     * @param kid 关键词id
     * @param kname 关键词名称
     */
    LabelClickListener(BookCoverActivity act, String kid, String kname) {
        this.activity = act;
        this.keywordId = kid;
        this.keywordName = kname;
    }

    /**
     * 进入指定label的列表
     */
    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(activity, "60");
        Intent intent = new Intent(activity, LabelListActivity.class);
        // Both the keyword id and its display name are sent, under the keys "keywordId" and
        // "keywordName".
        intent.putExtra("keywordId", keywordId);
        intent.putExtra("keywordName", keywordName);
        // The cover activity's parent, not the cover activity itself, is handed to the navigator.
        // getParent returns null unless the cover screen is embedded in a parent activity.
        ActivityNavigator.getInstance().startActivityLimited(intent, activity.getParent());
    }
}
