/*
 * Callback that receives the server's bookmark list when a sync request finishes.
 */
package com.norveza.common;

import com.norveza.book.data.SyncBookMarkListInfo;

/**
 * @Description:同步回调
 *
 */
public interface SyncCallback {
    void onResult(boolean isSuccess, SyncBookMarkListInfo list);
}
