package com.norveza.book.data;

/**
 * 新更新的章节
 */
public final class NewChapterInfo {
    
    /** 章节ID */
    private String chapterId;
    /** 章节名 */
    private String chapterName;
    /** 更新时间 */
    private String updateTime;
    
    /**
     * 获取 章节ID
     * 
     * @return 章节ID
     */
    public String getChapterId() {
        // Stored as given. It is null if never set.
        return chapterId;
    }
    
    /**
     * 设置 章节ID
     * 
     * @param chapterId 章节ID
     */
    public void setChapterId(String chapterId) {
        // No book ID is kept here, so the book this chapter belongs to must come from the object
        // that holds it.
        this.chapterId = chapterId;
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
     * 获取 更新时间
     * 
     * @return 更新时间
     */
    public String getUpdateTime() {
        return updateTime;
    }
    
    /**
     * 设置 更新时间
     * 
     * @param updateTime 更新时间
     */
    public void setUpdateTime(String updateTime) {
        // The update time is an opaque string that is never parsed or compared here.
        this.updateTime = updateTime;
    }
    
}
