/*
 * First-stage callback. It records whether the type 100 check found updates, then starts the type
 * 200 check with the stored context, userId and next callback.
 */
package com.norveza.common;

import android.content.Context;

import com.norveza.common.util.Logger;
import com.norveza.book.data.CheckBookUpdateInfo;

import java.util.List;

/**
 * 檢測書旗書籤更新的回調
 * 
 */
final class NorvezaBookMarkCallback implements UpdateCallback {
    private final Context context;
    private final String userId;
    private final UpdateCallback callback;

    NorvezaBookMarkCallback(Context context, String userId, UpdateCallback callback) {
        this.context = context;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public final void onResult(int result, List<CheckBookUpdateInfo> updateList) {

        // Only result 3 with a non-empty list sets hasUpdate. Results 0, 1 and 2 are logged as no
        // update and the chain still goes on, so a failed first request does not stop the second.
        if (updateList != null && updateList.size() > 0 && result == 3) {
            BookMarkUpdateChecker.hasUpdate = true;
            Logger.info("CheckBookMarkUpdate", "书旗书籍：有更新：" + updateList.size());
        } else {
            Logger.info("CheckBookMarkUpdate", "书旗书籍：无更新");
        }

        // 检查神马书籍更新
        BookMarkUpdateChecker.checkShenmaBookMarks(context, userId, callback);
    }

}
