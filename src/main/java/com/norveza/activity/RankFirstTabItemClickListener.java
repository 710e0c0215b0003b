/*
 * Click listener for the first ranking tab. It logs an analytics event for the top three
 * positions, then opens the clicked book from the first rank list. This happens only if the book
 * is not hidden and its cover is open; otherwise the matching error is shown.
 */
package com.norveza.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norveza.cont3.R;
import com.norveza.database.model.BookInfo;
import com.norveza.book.data.RankInfo;
import com.umeng.analytics.MobclickAgent;

final class RankFirstTabItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * 强引用 RankActivity实例
     */
    final RankActivity activity;
    
    RankFirstTabItemClickListener(RankActivity activityParams) {
        activity = activityParams;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long idParams) {
        // Only positions 0 to 2 send a fixed event id. Later rows log nothing but still open their
        // book.
        switch (position) {
            case 0:
                MobclickAgent.onEvent(activity, "253");
                break;
            case 1:
                MobclickAgent.onEvent(activity, "254");
                break;
            case 2:
                MobclickAgent.onEvent(activity, "255");
                break;
            default:
                break;
        }

        // The first RankInfo's book list is indexed by position directly, so row n maps to book n
        // with no header offset.
        BookInfo info = (BookInfo) ((RankInfo) activity.rankData.getRankList().get(0)).getBookList().get(position);
        if ("N".equals(info.getBookHideState())) {// 判断书籍是否处于屏蔽状态
            if (1 == info.getCoverHideState()) {// 封面已开启
                RankActivity.access$2700(activity, info);
            } else {// 如果封面未开启,提示用 户
                activity.showMsg(activity.getString(R.string.error_bookswitch_coverisclose));
            }
        } else {
            activity.showMsg(activity.getString(R.string.error_bookswitch_ishide));
        }
    }
    
}
