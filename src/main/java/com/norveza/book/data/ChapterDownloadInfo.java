package com.norveza.book.data;

import android.text.TextUtils;

/**
 * 章节下载信息
 */
public final class ChapterDownloadInfo {
    
    /** 下载状态 */
    private int state;
    /** 书ID */
    private String bookId;
    /** 章节ID */
    private String chapterId;
    /** 章节名 */
    private String chapterName;
    /** 书名 */
    private String bookName;
    /** 下载URL */
    private String bookUrl;
    /** 本地文件名称 */
    private String fileName;
    /** 本地文件路径 */
    private String filePath;
    /** 文件大小 */
    private String fileSize;
    /** 下载次数 */
    private String downloadCount;
    
    /**
     * 如果参数为空，返回空串，不为空返回值本身
     * 
     * @param value 原始值
     * @return 目标值
     */
    private static String emptyIfNull(String value) {
        // TextUtils.isEmpty treats both null and "" as empty, so either becomes "". The getters
        // that use this never return null.
        return TextUtils.isEmpty(value) ? "" : value;
    }
    
    /**
     * 如果参数为空，返回0，不为空返回值本身
     * 
     * @param value 原始值
     * @return 目标值
     */
    private static String zeroIfEmpty(String value) {
        // Null or "" becomes "0", so a later integer parse of the size or count sees a number.
        // Other text that is not a number passes through unchanged.
        return TextUtils.isEmpty(value) ? "0" : value;
    }
    
    /**
     * 获取 下载状态
     * 
     * @return 下载状态
     */
    public int getState() {
        return state;
    }
    
    /**
     * 设置 下载状态
     * 
     * @param state 下载状态
     */
    public void setState(int state) {
        // The state is a raw int stored with no range check. Its values are defined by the
        // callers.
        this.state = state;
    }
    
    /**
     * 设置 书ID
     * 
     * @param bookId 书ID
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
    
    /**
     * 获取 书ID
     * 
     * @return 书ID
     */
    public String getBookId() {
        // Unlike the name, URL and path getters, the ID getters return the raw field and may yield
        // null.
        return bookId;
    }
    
    /**
     * 设置 章节ID
     * 
     * @param chapterId 章节ID
     */
    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }
    
    /**
     * 获取 章节ID
     * 
     * @return 章节ID
     */
    public String getChapterId() {
        return chapterId;
    }
    
    /**
     * 设置 章节名
     * 
     * @param chapterName 章节名
     */
    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
    
    /**
     * 获取 章节名
     * 
     * @return 章节名
     */
    public String getChapterName() {
        return chapterName;
    }
    
    /**
     * 设置 书名
     * 
     * @param bookName 书名
     */
    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
    
    /**
     * 获取 书名
     * 
     * @return 书名
     */
    public String getBookName() {
        // Never null: an unset name comes back as "".
        return emptyIfNull(bookName);
    }
    
    /**
     * 设置 下载URL
     * 
     * @param bookUrl 下载URL
     */
    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }
    
    /**
     * 获取 下载URL
     * 
     * @return 下载URL
     */
    public String getBookUrl() {
        return emptyIfNull(bookUrl);
    }
    
    /**
     * 设置 本地文件名称
     * 
     * @param fileName 本地文件名称
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    
    /**
     * 获取 本地文件名称
     * 
     * @return 本地文件名称
     */
    public String getFileName() {
        return emptyIfNull(fileName);
    }
    
    /**
     * 设置 本地文件路径
     * 
     * @param filePath 本地文件路径
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    
    /**
     * 获取 本地文件路径
     * 
     * @return 本地文件路径
     */
    public String getFilePath() {
        return emptyIfNull(filePath);
    }
    
    /**
     * 设置 文件大小
     * 
     * @param fileSize 文件大小
     */
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
    
    /**
     * 获取 文件大小
     * 
     * @return 文件大小
     */
    public String getFileSize() {
        // An unset size reads as "0" rather than null or "".
        return zeroIfEmpty(fileSize);
    }
    
    /**
     * 设置 下载次数
     * 
     * @param downloadCount 下载次数
     */
    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }
    
    /**
     * 获取 下载次数
     * 
     * @return 下载次数
     */
    public String getDownloadCount() {
        return zeroIfEmpty(downloadCount);
    }
    
}
