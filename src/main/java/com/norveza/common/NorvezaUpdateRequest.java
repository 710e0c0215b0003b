/*
 * Describes the type 100 update request and handles its reply. getPath and getParams give the URL
 * and the signed fields, and setParam turns the task's result into an UpdateCallback code. The
 * joined ID, chapter and pay-mode strings arrive already built from checkNorvezaBookMarks.
 */
package com.norveza.common;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;
import com.norveza.book.data.CheckBookUpdateInfo;
import com.norveza.domain.params.RequestParams;

final class NorvezaUpdateRequest implements RequestParams {
    private final String userId;
    private final String maxOids;
    private final String bookIds;
    private final String payModes;

    private final UpdateCallback callback;

    NorvezaUpdateRequest(String userId, String maxOids, String bookIds, String payModes, UpdateCallback callback) {
        this.userId = userId;
        this.maxOids = maxOids;
        this.bookIds = bookIds;
        this.payModes = payModes;
        this.callback = callback;
    }

    @Override
    public final List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // A new time is taken on each call, so every call to getParams yields a different PostTime
        // and token.
        long time = System.currentTimeMillis();

        // The token hashes the time in milliseconds followed by userId: time 1000 and user "42"
        // hash the text "100042". The digest is then passed through FileUtils.encode, and the same
        // time goes out as PostTime.
        String sign = FileUtils.encode(CryptoUtil.sha1(time + userId));

        BasicNameValuePair param = new BasicNameValuePair("PostTime", String.valueOf(time));
        params.add(param);
        param = new BasicNameValuePair("PostToken", sign);
        params.add(param);

        // maxOids:各书籍的章节总数
        param = new BasicNameValuePair("maxOids", maxOids);
        params.add(param);

        // bookIds:书籍的ID
        param = new BasicNameValuePair("bookIds", bookIds);
        params.add(param);

        // payModes:书籍ID对应的付费方式，无书籍信息时为-1
        param = new BasicNameValuePair("payModes", payModes);
        params.add(param);

        return params;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void setParam(int result, Object obj) {
        // -1 is the result this code treats as success. A non-empty list is saved with isNorveza
        // true before the callback gets 3 with that list; an empty or null list gives 2.
        if (result == -1) {
            List<CheckBookUpdateInfo> updateList = (ArrayList<CheckBookUpdateInfo>) obj;
            if (updateList != null && updateList.size() > 0) {
                BookMarkUpdateChecker.onCheckUpdateSuccess(true, updateList, userId);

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
        // Only the StatParams query follows the "?"; the book data travels in getParams.
        return "/app/bc_app_update_list.php?" + StatParams.buildQuery();
    }
}
