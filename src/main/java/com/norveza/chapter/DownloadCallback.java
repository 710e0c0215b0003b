package com.norveza.chapter;

/**
 * 
 * 下载回调
 * 
 */
public interface DownloadCallback
{
    /**
     * 
     * @param isSuccess 是否成功
     * @param message 提示信息
     */
    public void onDownloadResult(boolean isSuccess, String message);
}
