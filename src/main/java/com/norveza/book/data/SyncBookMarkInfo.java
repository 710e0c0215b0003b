package com.norveza.book.data;

/**
 * 云书签
 */
public final class SyncBookMarkInfo {
    
    /** 书ID */
    private String bookId;
    /** 平台 */
    private String platform;
    /** 来源 */
    private String sourceId;
    /** 章节ID */
    private String chapterId;
    /** 书名 */
    private String bookName;
    /** 章节名 */
    private String chapterName;
    /** 作者 */
    private String author;
    /** 封面图片URL */
    private String imgUrl;
    /** 参数1 */
    private String param1;
    /** 参数2 */
    private String param2;
    /** 百分比 */
    private String percent;
    /** 章节数 */
    private String numChapter;
    /** 修改时间 */
    private String updateTime;
    
    /** 书城封面是否显示 */
    private boolean smCoverIsOpen;
    /** 书苑封面是否显示 */
    private boolean sqCoverIsOpen;
    
    /**
     * 获取 书ID
     * 
     * @return 书ID
     */
    public String getBookId() {
        // Returns the stored value unchanged. It is null if the setter was never called.
        return bookId;
    }
    
    /**
     * 设置 书ID
     * 
     * @param bookId 书ID
     */
    public void setBookId(String bookId) {
        // Stored as given with no check. Null and empty IDs are kept, and toString prints a null
        // field as "null".
        this.bookId = bookId;
    }
    
    /**
     * 获取 平台
     * 
     * @return 平台
     */
    public String getPlatform() {
        return platform;
    }
    
    /**
     * 设置 平台
     * 
     * @param platform 平台
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }
    
    /**
     * 获取 来源
     * 
     * @return 来源
     */
    public String getSourceId() {
        return sourceId;
    }
    
    /**
     * 设置 来源
     * 
     * @param sourceId 来源
     */
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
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
     * 设置 章节ID
     * 
     * @param chapterId 章节ID
     */
    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }
    
    /**
     * 获取 书名
     * 
     * @return 书名
     */
    public String getBookName() {
        return bookName;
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
     * 获取 章节名
     * 
     * @return 章节名
     */
    public String getChapterName() {
        return chapterName;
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
     * 获取 封面图片URL
     * 
     * @return 封面图片URL
     */
    public String getImgUrl() {
        return imgUrl;
    }
    
    /**
     * 设置 作者
     * 
     * @param author 作者
     */
    public void setAuthor(String author) {
        this.author = author;
    }
    
    /**
     * 获取 参数1
     * 
     * @return 参数1
     */
    public String getParam1() {
        return param1;
    }
    
    /**
     * 设置 封面图片URL
     * 
     * @param imgUrl 封面图片URL
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    
    /**
     * 获取 参数2
     * 
     * @return 参数2
     */
    public String getParam2() {
        return param2;
    }
    
    /**
     * 设置 参数1
     * 
     * @param param1 参数1
     */
    public void setParam1(String param1) {
        this.param1 = param1;
    }
    
    /**
     * 获取 百分比
     * 
     * @return 百分比
     */
    public String getPercent() {
        return percent;
    }
    
    /**
     * 设置 参数2
     * 
     * @param param2 参数2
     */
    public void setParam2(String param2) {
        this.param2 = param2;
    }
    
    /**
     * 获取 章节数
     * 
     * @return 章节数
     */
    public String getNumChapter() {
        return numChapter;
    }
    
    /**
     * 设置 百分比
     * 
     * @param percent 百分比
     */
    public void setPercent(String percent) {
        // The percent is kept as a string and is never parsed or range-checked here. Callers must
        // parse it and handle text that is not a number.
        this.percent = percent;
    }
    
    /**
     * 获取 修改时间
     * 
     * @return 修改时间
     */
    public String getUpdateTime() {
        return updateTime;
    }
    
    /**
     * 设置 章节数
     * 
     * @param numChapter 章节数
     */
    public void setNumChapter(String numChapter) {
        // The chapter count also stays a string. Nothing here ties it to chapterId or checks that
        // it is positive.
        this.numChapter = numChapter;
    }
    
    /**
     * 设置 书苑封面是否显示
     * 
     * @param sqCoverIsOpen 书苑封面是否显示
     */
    public void setSqCoverIsOpen(boolean sqCoverIsOpen) {
        this.sqCoverIsOpen = sqCoverIsOpen;
    }
    
    /**
     * 设置 修改时间
     * 
     * @param updateTime 修改时间
     */
    public void setUpdateTime(String updateTime) {
        // The time is an opaque string that this class never parses. Any ordering of bookmarks by
        // time is left to the caller.
        this.updateTime = updateTime;
    }
    
    /**
     * Lists every field, including both cover flags and the image URL, so one call logs the whole
     * bookmark.
     */
    @Override
    public String toString() {
        return "SyncBookMarkInfo [bookId=" + bookId + ", platform=" + platform + ", sourceId=" + sourceId + ", chapterId=" + chapterId + ", bookName="
                + bookName + ", chapterName=" + chapterName + ", author=" + author + ", imgUrl=" + imgUrl + ", param1=" + param1 + ", param2=" + param2
                + ", percent=" + percent + ", numChapter=" + numChapter + ", updateTime=" + updateTime + ", smCoverIsOpen=" + smCoverIsOpen
                + ", sqCoverIsOpen=" + sqCoverIsOpen + "]";
    }
    
}
