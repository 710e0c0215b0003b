/*
 * Pairs a chapter with its position in ChapterLoader's chapter list, so one lookup by id returns
 * both the chapter and its index.
 */
package com.norveza.parser.book;

import com.norveza.book.data.PayChapterInfo;

final class PageInfo {
    /**
     * 序号
     */
    private int index;
    /**
     * 章节
     */
    private PayChapterInfo chapter;
    
    
    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setChapter(PayChapterInfo chapter) {
        this.chapter = chapter;
    }
    
    public final PayChapterInfo getChapter() {
        return chapter;
    }
}
