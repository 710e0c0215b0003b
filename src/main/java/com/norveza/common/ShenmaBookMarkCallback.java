/*
 * Final-stage callback that merges both stages into one code for the caller. It sets hasUpdate on
 * a result 3 with updates, reports 3 if either stage found updates and 2 otherwise, then clears
 * both flags.
 */
package com.norveza.common;

import com.norveza.common.util.Logger;
import com.norveza.book.data.CheckBookUpdateInfo;

import java.util.List;

/**
 * 檢測神馬書籤更新的回調
 * 
 */
final class ShenmaBookMarkCallback implements UpdateCallback {
    private final UpdateCallback callback;

    ShenmaBookMarkCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(int result, List<CheckBookUpdateInfo> updateList) {
        if (updateList != null && updateList.size() > 0 && result == 3) {
            BookMarkUpdateChecker.hasUpdate = true;
            Logger.info("CheckBookMarkUpdate", "神马书籍：有更新：" + updateList.size());
        } else {
            Logger.info("CheckBookMarkUpdate", "神马书籍：无更新");
        }

        // Results 0 and 1 from this stage become 2 unless the first stage set hasUpdate, and the
        // list is not passed on.
        if (BookMarkUpdateChecker.hasUpdate) {
            callback.onResult(3, null);
        } else {
            callback.onResult(2, null);
        }

        // 重置检查状态
        BookMarkUpdateChecker.hasUpdate = false;
        // The flags are cleared only after the caller's onResult returns, so a checkUpdate call
        // made from inside that callback still gets 4.
        BookMarkUpdateChecker.isChecking = false;
    }
}
