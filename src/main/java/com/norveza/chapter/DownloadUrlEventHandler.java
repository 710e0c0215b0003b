/*
 * Turns the raw event code from the download-URL request into exactly one onDownloadUrlChecked
 * call. Event -1 succeeds only when its VerifyBookDownUrlInfo holds a non-empty URL. Event -2
 * fails with the URL error message, and anything else fails with the default message.
 */
package com.norveza.chapter;

import android.text.TextUtils;

import com.norveza.callback.OnResultListener;
import com.norveza.common.util.Logger;
import com.norveza.book.data.VerifyBookDownUrlInfo;

/**
 * 
 * 读取下载url事件监听类
 */
final class DownloadUrlEventHandler implements OnResultListener
{
    
    final BookDownloader downloader;
    
    private final DownloadUrlCallback callback;
    
    DownloadUrlEventHandler(BookDownloader downloader, DownloadUrlCallback callback)
    {
        this.downloader = downloader;
        this.callback = callback;
    }
    
    /**
     * 当事件触发时执行的方法.
     * 
     * @param event 事件唯一标识 ;
     * @param object 事件参数;
     */
    @Override
    public void onResult(int event, Object object)
    {

        Logger.debug("DownLoadNorvezaBook",
                "checkBookDownLoadUrl  onEvent event=" + event);
        VerifyBookDownUrlInfo verifyInfo;
        // Event -1 with a null info or an empty URL does not return here and drops through to the
        // default failure below.
        if (event == -1)
        {
            verifyInfo =
                (VerifyBookDownUrlInfo)object;
            Logger.debug("DownLoadNorvezaBook", "checkBookDownLoadUrl "
                        + verifyInfo);
            if (verifyInfo != null
                && !TextUtils.isEmpty(verifyInfo.getDownLoadUrl()))
            {
                callback.onDownloadUrlChecked(true, verifyInfo);
                return;
            }
        }
        else if (event == -2)
        {
            verifyInfo = new VerifyBookDownUrlInfo();
            verifyInfo.setMessage(BookDownloader.getUrlErrorMessage());
            callback.onDownloadUrlChecked(false, verifyInfo);
            return;
        }
        // The failure info is a fresh object that carries only a message.
        verifyInfo = new VerifyBookDownUrlInfo();
        verifyInfo.setMessage(BookDownloader.getDefaultErrorMessage());
        callback.onDownloadUrlChecked(false, verifyInfo);
    }
}
