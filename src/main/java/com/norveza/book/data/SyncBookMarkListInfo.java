package com.norveza.book.data;

import java.util.List;

/**
 * 云书签列表
 */
public final class SyncBookMarkListInfo {
    
    /** 数据同步字段 */
    private String cursor;
    /** 数据同步字段 */
    private String syncTime;
    /** 云书签列表 */
    private List<SyncBookMarkInfo> bookMarks;
    
    /**
     * 获取 数据同步字段
     * 
     * @return 数据同步字段
     */
    public String getCursor() {
        return cursor;
    }
    
    /**
     * 设置 数据同步字段
     * 
     * @param cursor 数据同步字段
     */
    public void setCursor(String cursor) {
        // Cursor and sync time are opaque strings passed along as given. This class never
        // validates or compares them.
        this.cursor = cursor;
    }
    
    /**
     * 设置 云书签列表
     * 
     * @param bookMarks 云书签列表
     */
    public void setBookMarks(List<SyncBookMarkInfo> bookMarks) {
        this.bookMarks = bookMarks;
    }
    
    /**
     * 获取 数据同步字段
     * 
     * @return 数据同步字段
     */
    public String getSyncTime() {
        return syncTime;
    }
    
    /**
     * 设置 数据同步字段
     * 
     * @param syncTime 数据同步字段
     */
    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }
    
    /**
     * 获取 云书签列表
     * 
     * @return 云书签列表
     */
    public List<SyncBookMarkInfo> getBookMarks() {
        // Returns the stored list itself, so changes made by a caller show up here. It is null if
        // never set.
        return bookMarks;
    }
    
}
