package com.norveza.book.data;

/**
 * 验证书籍下载URL地址信息
 */
public final class VerifyBookDownUrlInfo {
    
    /** 响应码 */
    private int code;
    /** 响应消息 */
    private String message;
    /** 下载URL地址 */
    private String downLoadUrl;
    /** 下载线程数 */
    private int threadCount = 1;
    
    /**
     * 获取 响应码
     * 
     * @return 响应码
     */
    public int getCode() {
        return code;
    }
    
    /**
     * 设置 响应码
     * 
     * @param code 响应码
     */
    public void setCode(int code) {
        // The code is 0 until set. Its meaning is left to the callers.
        this.code = code;
    }
    
    /**
     * 设置 响应消息
     * 
     * @param message 响应消息
     */
    public void setMessage(String message) {
        this.message = message;
    }
    
    /**
     * 获取 响应消息
     * 
     * @return 响应消息
     */
    public String getMessage() {
        return message;
    }
    
    /**
     * 设置 下载URL地址
     * 
     * @param downLoadUrl 下载URL地址
     */
    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }
    
    /**
     * 获取 下载URL地址
     * 
     * @return 下载URL地址
     */
    public String getDownLoadUrl() {
        // May be null when no URL was set. Nothing here checks its format.
        return downLoadUrl;
    }
    
    /**
     * 设置 下载线程数
     * 
     * @param threadCount 下载线程数
     */
    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }
    
    /**
     * 获取 下载线程数
     * 
     * @return 下载线程数
     */
    public int getThreadCount() {
        // Defaults to 1 when never set. The setter accepts any int, including 0 or negative
        // values, without clamping.
        return threadCount;
    }
    
    @Override
    public String toString() {
        return "VerifyBookDownUrlInfo [code=" + code + ", message=" + message + ", downLoadUrl=" + downLoadUrl + ", threadCount=" + threadCount + "]";
    }
    
}
