/*
 * Last step of the book download chain. It turns the result of the download-URL check into either
 * a started download or a removed task, then reports the outcome to the DownloadCallback with a
 * user-facing message.
 */
package com.norveza.chapter;

import com.norveza.common.util.Logger;
import com.norveza.book.data.VerifyBookDownUrlInfo;
import com.norveza.download.task.DownloadManager;

/**
 *
 * 检查书籍url是否完成
 * 
 */
final class BookDownloadUrlHandler implements DownloadUrlCallback
{
    final CatalogCheckListener parent;
    
    private final DownloadCallback callback;
    
    private final String bookId;
    
    private final String userId;
    
    /**
     * 构造方法
     * 
     * @param parent parent
     * @param userId 用户id
     * @param bookId 书籍id
     * @param callback 业务层回调
     */
    BookDownloadUrlHandler(CatalogCheckListener parent, String userId, String bookId,
            DownloadCallback callback)
    {
        this.parent = parent;
        this.userId = userId;
        this.bookId = bookId;
        this.callback = callback;
    }
    
    @Override
    public void onDownloadUrlChecked(boolean isSuccess,
            VerifyBookDownUrlInfo info)
    {
        String message = null;
        Logger.debug("DownLoadNorvezaBook",
                "checkBookDownLoadUrl isSuccess=" + isSuccess);
        // The success branch reads info without a null check, so it depends on a non-null info
        // that carries a URL. The download starts with that URL and info's thread count.
        if (isSuccess)
        {
            message = "下载任务添加成功";
            Logger.debug(
                    "DownLoadNorvezaBook",
                    "开始下载 userId=" + userId + " bookId=" + bookId + " url="
                            + info.getDownLoadUrl());
            // 检验成功，开始书籍下载
            DownloadManager.getInstance().startDownload(userId, bookId,
                    info.getDownLoadUrl(), info.getThreadCount());
            callback.onDownloadResult(true, message);
        }
        else
        {
            // 移除任务
            DownloadManager.getInstance().removeTask(userId, bookId);
            // On failure the task is removed before reporting. A null info falls back to the
            // default error message.
            if (info == null)
            {
                message = BookDownloader.getDefaultErrorMessage();
            }
            else
            {
                message = info.getMessage();
            }
            callback.onDownloadResult(false, message);
        }
    }
}
