/*
 * Runs the recommend fragment's UI steps from messages: 0 finds the views, 1 shows the loaded
 * data, 2 handles a load error, and 3 fills the notice bar from a string list carried in the
 * message data under "noticeInfo".
 */
package com.norveza.activity.Fragments;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.List;

final class RecommendHandler extends Handler {
    final RecommendFragment fragment;

    RecommendHandler(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.fragment.initViews();
                return;
            case 1:
                this.fragment.showData();
                return;
            case 2:
                RecommendFragment.handleLoadError(this.fragment);
                return;
            case 3:
                // The notices are joined with no separator, and a null or empty list hides the
                // notice bar.
                List<String> noticeInfoList = message.getData().getStringArrayList("noticeInfo");
                if (noticeInfoList != null && noticeInfoList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (String noticeInfo : noticeInfoList) {
                        sb.append(noticeInfo);
                    }
                    // If every entry is an empty string, the joined text is empty and the bar's
                    // visibility is left as it was.
                    if (!TextUtils.isEmpty(sb.toString())) {
                        this.fragment.noticeLayout.setVisibility(0);
                        this.fragment.noticeText.setText(sb.toString());
                        // Selected so the marquee starts scrolling
                        this.fragment.noticeText.setSelected(true);
                        return;
                    }
                    return;
                }
                this.fragment.noticeLayout.setVisibility(8);
                return;
            default:
                return;
        }
    }
}
