package com.norveza.book.data;

import com.norveza.bookcontent.PageRenderer;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 章节内容
 */
public final class ChapterContent implements Serializable {
    
    /** 章节ID */
    private String chapterId = "0";
    /** 书名 */
    private String bookName;
    /** 章节标题 */
    private String title;
    /** 章节字节数 */
    private int length;
    /** 支付模式 */
    private String payMode;
    /** 价格 */
    private String chapterPrice;
    /** 章节内容 */
    private byte[] content;
    /** 版本 */
    private int version;
    /** 章节名 */
    private String chapterName;
    /** 章节URL */
    private String chapterUrl;
    /** 章节类型 */
    private String chapterType;
    /** 章节的文本行 */
    private List<TextLine> lines;
    /** 当前章节的字数 */
    private int wordCount;
    
    private PayChapterInfo payChapter;
    
    /**
     * 获取 章节的文本行
     * 
     * @return 章节的文本行
     */
    public List<TextLine> getLines() {
        return lines;
    }
    
    /**
     * 设置 章节字节数
     * 
     * @param length 章节字节数
     */
    public void setLength(int length) {
        // Byte count, not character count. loadLines passes it as the number of bytes to split,
        // while the word count is kept separately.
        this.length = length;
    }
    
    /**
     * Every instance is bound to a PayChapterInfo because loadLines reads the encoding and mode
     * from it. A null owner makes loadLines throw NullPointerException.
     */
    public ChapterContent(PayChapterInfo info) {
        payChapter = info;
    }
    
    /**
     * 加载章节每页显示的文本行
     * 
     * @param renderer
     */
    public void loadLines(PageRenderer renderer) {
        // Splits the content bytes from offset 0 across length bytes into a fresh list, replacing
        // any earlier result.
        try {
            lines = renderer.splitText(new ArrayList<TextLine>(), content, length, 0, payChapter.getEncoding(), payChapter.getMode());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // The checked encoding error is rethrown unchecked, carrying only its message. Callers
            // need no throws clause, but the original exception is not kept as the cause.
            throw new RuntimeException(e.getMessage());
        }
    }
    
    /**
     * 设置 章节标题
     * 
     * @param title 章节标题
     */
    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * 设置 章节内容
     * 
     * @param content 章节内容
     */
    public void setContent(byte[] content) {
        this.content = content;
    }
    
    /**
     * 获取 章节标题
     * 
     * @return 章节标题
     */
    public String getTitle() {
        return title;
    }
    
    /**
     * 设置 当前章节的字数
     * 
     * @param wordCount 当前章节的字数
     */
    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }
    
    /**
     * 设置 章节类型
     * 
     * @param chapterType 章节类型
     */
    public void setChapterType(String chapterType) {
        this.chapterType = chapterType;
    }
    
    /**
     * 获取 章节字节数
     * 
     * @return 章节字节数
     */
    public int getLength() {
        return length;
    }
    
    /**
     * 设置 版本
     * 
     * @param version 版本
     */
    public void setVersion(int version) {
        this.version = version;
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
     * 获取 当前章节的字数
     * 
     * @return 当前章节的字数
     */
    public int getWordCount() {
        return wordCount;
    }
    
    /**
     * 设置 章节URL
     * 
     * @param chapterUrl 章节URL
     */
    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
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
     * 获取 章节内容
     * 
     * @return 章节内容
     */
    public byte[] getContent() {
        return content;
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
     * 设置 支付模式
     * 
     * @param payMode 支付模式
     */
    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }
    
    /**
     * 获取 版本
     * 
     * @return 版本
     */
    public int getVersion() {
        return version;
    }
    
    /**
     * 设置 价格
     * 
     * @param chapterPrice 价格
     */
    public void setChapterPrice(String chapterPrice) {
        this.chapterPrice = chapterPrice;
    }
    
    /**
     * 获取 章节URL
     * 
     * @return 章节URL
     */
    public String getChapterUrl() {
        return chapterUrl;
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
     * 获取 章节ID
     * 
     * @return 章节ID
     */
    public String getChapterId() {
        // Starts as "0" rather than null, so an empty slot still parses as a numeric ID.
        return chapterId;
    }
    
    /**
     * 获取 支付模式
     * 
     * @return 支付模式
     */
    public String getPayMode() {
        return payMode;
    }
    
    /**
     * 获取 价格
     * 
     * @return 价格
     */
    public String getChapterPrice() {
        return chapterPrice;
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
     * 获取 章节类型
     * 
     * @return 章节类型
     */
    public String getChapterType() {
        return chapterType;
    }
    
    /**
     * 判断是否已加载每页的内容
     * 
     * @return 是否已加载每页的内容
     */
    public boolean hasLines() {
        // True as soon as loadLines has set the list, even when the list is empty. A fresh
        // instance returns false.
        return (lines != null);
    }
    
}
