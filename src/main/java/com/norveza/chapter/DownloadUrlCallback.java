package com.norveza.chapter;

import com.norveza.book.data.VerifyBookDownUrlInfo;

/**
 * 
 * 读取下载url事件监听类
 */
interface DownloadUrlCallback
{
    
    /**
     * 
     * 通知是否下载
     * 
     * @param isSuccess 是否成功
     * @param info 下载url信息
     */
    public void onDownloadUrlChecked(boolean isSuccess,
            VerifyBookDownUrlInfo info);
}
