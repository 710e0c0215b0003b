/*
 * Holds one chapter's text with its novel id, source url, crawl time and manual flag, all as
 * strings. Identity rests on chapterId alone: equals and hashCode both read only that field, so
 * two records with the same chapterId but different text count as one in a HashSet or as a map
 * key.
 */
package com.norveza.book.data;

public final class BookChapterOssInfo implements Cloneable {
    
    private String novelId;
    private String chapterId;
    private String text;
    private String url;
    private String timeCrawled;
    private String isManual;
    
    public BookChapterOssInfo() {
        
    }
    
    /**
     * Used only by clone to build a copy field by field.
     */
    private BookChapterOssInfo(String novel_id, String chapter_id, String text, String url, String time_crawled, String is_manual) {
        this.novelId = novel_id;
        this.chapterId = chapter_id;
        this.text = text;
        this.url = url;
        this.timeCrawled = time_crawled;
        this.isManual = is_manual;
    }
    
    public String getChapterId() {
        return chapterId;
    }
    
    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }
    
    public String getText() {
        return text;
    }
    
    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    @Override
    public boolean equals(Object o) {
        // Any other type, including null, gives false, because instanceof is false for null.
        if (o instanceof BookChapterOssInfo) {
            return ((BookChapterOssInfo) o).chapterId.equals(chapterId);
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        return chapterId.hashCode();
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    public void setTimeCrawled(String timeCrawled) {
        this.timeCrawled = timeCrawled;
    }
    
    public void setIsManual(String isManual) {
        this.isManual = isManual;
    }
    
    /**
     * Copies the references to the six strings; since String is immutable, the copy and the
     * original share no mutable state.
     */
    @Override
    protected Object clone() {
        return new BookChapterOssInfo(novelId, chapterId, text, url, timeCrawled, isManual);
    }
    
    @Override
    public String toString() {
        return "BookChapterOssInfo [novel_id=" + novelId + ", chapter_id=" + chapterId + ", text=" + text + ", url=" + url + ", time_crawled="
                + timeCrawled + ", is_manual=" + isManual + "]";
    }
    
}
