/*
 * Describes the type 200 update request and handles its reply. All request data travels in the
 * URL, and setParam maps results to UpdateCallback codes as NorvezaUpdateRequest does, saving
 * updates with isNorveza false.
 */
package com.norveza.common;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.norveza.common.util.Logger;
import com.norveza.book.data.CheckBookUpdateInfo;
import com.norveza.domain.params.RequestParams;

final class ShenmaUpdateRequest implements RequestParams {
    private final String bookIds;
    private final String maxCids;
    private final String sourceIds;
    private final String userId;

    private final UpdateCallback callback;

    ShenmaUpdateRequest(String bookIds, String maxCids, String sourceIds, String userId, UpdateCallback callback) {
        this.bookIds = bookIds;
        this.maxCids = maxCids;
        this.sourceIds = sourceIds;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public final List<BasicNameValuePair> getParams() {
        // No form fields are returned: the book, chapter and source lists go into getPath, and
        // userId is kept only for saving results.
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void setParam(int result, Object obj) {
        // -1 with a non-empty list saves the updates and reports 3, and -1 with no list reports 2.
        // Every other result reports 1, with -200 logged as a parse failure.
        if (result == -1) {
            List<CheckBookUpdateInfo> updateList = (ArrayList<CheckBookUpdateInfo>) obj;
            if (updateList != null && updateList.size() > 0) {
                BookMarkUpdateChecker.onCheckUpdateSuccess(false, updateList, userId);

                if (callback != null) {
                    callback.onResult(3, updateList);
                }
            } else {
                // 没有更新信息
                if (callback != null) {
                    callback.onResult(2, null);
                }
            }
        } else if (result == -200) {
            Logger.debug("CheckBookMarkUpdate", "check err 解析失败" + result);
            if (callback != null) {
                callback.onResult(1, null);
            }
        } else {
            if (callback != null) {
                callback.onResult(1, null);
            }
            Logger.debug("CheckBookMarkUpdate", "check err 其他失败" + result);
        }
    }

    @Override
    public final String getPath() {
        // Values go into the URL exactly as joined, e.g.
        // bookIds=B1_B2&maxCids=8_20&sourceIds=s1_s2 followed by the StatParams query.
        return "/ppso_find_book_update.php?bookIds=" + bookIds + "&maxCids=" + maxCids + "&sourceIds=" + sourceIds + "&"
                + StatParams.buildQuery();
    }
}
