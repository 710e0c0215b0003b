/*
 * Second step of the download chain. A successful catalog check starts a BagDownloadModel lookup
 * of the download URL, and its result flows through DownloadUrlEventHandler into a
 * BookDownloadUrlHandler. A failure removes the download task and reports the catalog error
 * message.
 */
package com.norveza.chapter;

import com.norveza.common.util.Logger;
import com.norveza.account.BagDownloadModel;
import com.norveza.download.task.DownloadManager;

/**
 * 
 * 目录数据获取结果监听类
 */
final class CatalogCheckListener implements CatalogCheckCallback
{
    final BookDownloader downloader;
    
    private final DownloadCallback callback;
    
    CatalogCheckListener(BookDownloader downloader, DownloadCallback callback)
    {
        this.downloader = downloader;
        this.callback = callback;
    }
    
    @Override
    public void onCatalogChecked(boolean success, String userId, String bookId)
    {
        Logger.debug("DownLoadNorvezaBook",
                "checkBookCatalog isSuccess=" + success);
        if (success)
        {
            // The original DownloadCallback is handed down, so the final handler reports to the
            // same caller.
            DownloadUrlCallback cb =
                new BookDownloadUrlHandler(this,
                        userId, bookId, callback);
            
            BagDownloadModel checkDownloadUrlModel =
                new BagDownloadModel(bookId);
            checkDownloadUrlModel.setTask(new DownloadUrlEventHandler(downloader, cb));
            checkDownloadUrlModel.load("");
        }
        else
        {
            DownloadManager.getInstance().removeTask(userId, bookId);
            callback.onDownloadResult(false, BookDownloader.getCatalogErrorMessage());
        }
    }
}
