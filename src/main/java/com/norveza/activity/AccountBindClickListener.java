/*
 * Click handler on the book cover screen that opens the account binding screen, closes the bind
 * dialog and logs analytics event "210".
 */
package com.norveza.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 绑定帐号的点击监听
 */
final class AccountBindClickListener implements View.OnClickListener {
    /**
     * 关联的activity
     */
    final BookCoverActivity activity;

    /**
     * 构造函数
     * @param act BookCoverActivity
     */
    AccountBindClickListener(BookCoverActivity act) {
        this.activity = act;
    }

    /**
     * 点击后绑定帐号
     */
    @Override
    public final void onClick(View v) {
        AccountBindActivity.start(activity);
        // The dialog field is checked first, so a click works when no bind dialog has been
        // created.
        if (activity.bindDialog != null) {
            activity.bindDialog.dismiss();
        }
        MobclickAgent.onEvent(activity, "210");
    }

}
