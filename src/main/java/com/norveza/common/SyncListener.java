/*
 * Listener that is told only whether a bookmark sync succeeded.
 */
package com.norveza.common;

/**
 * @Description:书签同步返回结果监听器
 *
 */
public interface SyncListener {
    void onSyncResult(boolean isSuccess);
}
