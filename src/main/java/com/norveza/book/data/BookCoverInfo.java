package com.norveza.book.data;

import java.util.List;

/**
 * 书封面信息
 */
public final class BookCoverInfo {
    
    /** 是否隐藏 */
    private boolean isHide;
    /** 封面是否开启 */
    private boolean isCoverOpen;
    /** 是否显示“立即阅读”按钮 */
    private boolean isReadOpen;
    /** 付费模式 */
    private int payMode;
    /** 是否付费 */
    private String paid;
    /** 书ID */
    private String bookId;
    /** 书名 */
    private String bookName;
    /** 章节最大ID */
    private String maxOid;
    /** 作者 */
    private String author;
    /** 作者ID */
    private String authorId;
    /** 书类型 */
    private String bookType;
    /** 书类型ID */
    private String bookTypeId;
    /** 连载状态 */
    private String bookState;
    /** 总字数 */
    private String bookWords;
    /** 章节数目 */
    private String chapterCount;
    /** 第一章ID */
    private String firstChapterId;
    /** 书封面Url */
    private String imageUrl;
    /** 折扣 */
    private String discount;
    /** 当前价 */
    private String price = "";
    /** 原价 */
    private String oldPrice = "";
    /** 简介 */
    private String description;
    /** 最新更新的章节 */
    private NewChapterInfo newChapter;
    /** 标签列表 */
    private List<ChapterRef> tagList;
    /** 其他列表 */
    private List<BookDownloadState> otherList;
    /** 额外的信息 */
    private String extraInfo;
    
    /**
     * 设置 付费模式
     * 
     * @param payMode 付费模式
     */
    public void setPayMode(int payMode) {
        // Pay mode is an int while paid is a string. They are stored separately, and nothing here
        // keeps them consistent.
        this.payMode = payMode;
    }
    
    /**
     * 设置 最新更新的章节
     * 
     * @param newChapter 最新更新的章节
     */
    public void setNewChapter(NewChapterInfo newChapter) {
        // May stay null when no newer chapter is set. Callers must check before reading its
        // fields.
        this.newChapter = newChapter;
    }
    
    /**
     * 设置 是否付费
     * 
     * @param paid 是否付费
     */
    public void setPaid(String paid) {
        // Kept as a string, not a boolean, so callers must compare its text.
        this.paid = paid;
    }
    
    /**
     * 设置 标签列表
     * 
     * @param tagList 标签列表
     */
    public void setTagList(List<ChapterRef> tagList) {
        this.tagList = tagList;
    }
    
    /**
     * 设置 是否隐藏
     * 
     * @param isHide 是否隐藏
     */
    public void setHide(boolean isHide) {
        // The hide, cover-open and read-button flags are false until set.
        this.isHide = isHide;
    }
    
    /**
     * 获取 是否隐藏
     * 
     * @return 是否隐藏
     */
    public boolean isHide() {
        return isHide;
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
     * 设置 其他列表
     * 
     * @param otherList 其他列表
     */
    public void setOtherList(List<BookDownloadState> otherList) {
        this.otherList = otherList;
    }
    
    /**
     * 设置 封面是否开启
     * 
     * @param isCoverOpen 封面是否开启
     */
    public void setCoverOpen(boolean isCoverOpen) {
        this.isCoverOpen = isCoverOpen;
    }
    
    /**
     * 获取 封面是否开启
     * 
     * @return 封面是否开启
     */
    public boolean isCoverOpen() {
        return isCoverOpen;
    }
    
    /**
     * 获取 付费模式
     * 
     * @return 付费模式
     */
    public int getPayMode() {
        return payMode;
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
     * 设置 是否显示“立即阅读”按钮
     * 
     * @param isReadOpen 是否显示“立即阅读”按钮
     */
    public void setReadOpen(boolean isReadOpen) {
        // Has no getter here. Its value is read back only through toString.
        this.isReadOpen = isReadOpen;
    }
    
    /**
     * 获取 是否付费
     * 
     * @return 是否付费
     */
    public String getPaid() {
        return paid;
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
     * 获取 书ID
     * 
     * @return 书ID
     */
    public String getBookId() {
        return bookId;
    }
    
    /**
     * 设置 书类型
     * 
     * @param bookType 书类型
     */
    public void setBookType(String bookType) {
        this.bookType = bookType;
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
     * 设置 连载状态
     * 
     * @param bookState 连载状态
     */
    public void setBookState(String bookState) {
        this.bookState = bookState;
    }
    
    /**
     * 获取 作者
     * 
     * @return 作者
     */
    public String getAuthor() {
        return author;
    }
    
    /**
     * 设置 总字数
     * 
     * @param bookWords 总字数
     */
    public void setBookWords(String bookWords) {
        // The word count arrives as a string and is not parsed here.
        this.bookWords = bookWords;
    }
    
    /**
     * 获取 书类型
     * 
     * @return 书类型
     */
    public String getBookType() {
        return bookType;
    }
    
    /**
     * 设置 章节数目
     * 
     * @param chapterCount 章节数目
     */
    public void setChapterCount(String chapterCount) {
        this.chapterCount = chapterCount;
    }
    
    /**
     * 获取 连载状态
     * 
     * @return 连载状态
     */
    public String getBookState() {
        return bookState;
    }
    
    /**
     * 设置 第一章ID
     * 
     * @param firstChapterId 第一章ID
     */
    public void setFirstChapterId(String firstChapterId) {
        // May be null. Callers that open the first chapter must handle that.
        this.firstChapterId = firstChapterId;
    }
    
    /**
     * 获取 总字数
     * 
     * @return 总字数
     */
    public String getBookWords() {
        return bookWords;
    }
    
    /**
     * 设置 书封面Url
     * 
     * @param imageUrl 书封面Url
     */
    public void setImageUrl(String imageUrl) {
        // Stored as given, without any check on the URL format.
        this.imageUrl = imageUrl;
    }
    
    /**
     * 获取 章节数目
     * 
     * @return 章节数目
     */
    public String getChapterCount() {
        return chapterCount;
    }
    
    /**
     * 设置 折扣
     * 
     * @param discount 折扣
     */
    public void setDiscount(String discount) {
        // Discount is a free string. Nothing here derives it from price and oldPrice.
        this.discount = discount;
    }
    
    /**
     * 获取 第一章ID
     * 
     * @return 第一章ID
     */
    public String getFirstChapterId() {
        return firstChapterId;
    }
    
    /**
     * 设置 当前价
     * 
     * @param price 当前价
     */
    public void setPrice(String price) {
        // Prices start as "" rather than null, so unset prices show as empty text. Setting null
        // replaces that default.
        this.price = price;
    }
    
    /**
     * 获取 书封面Url
     * 
     * @return 书封面Url
     */
    public String getImageUrl() {
        return imageUrl;
    }
    
    /**
     * 设置 原价
     * 
     * @param oldPrice 原价
     */
    public void setOldPrice(String oldPrice) {
        // Same "" default as the current price. The two prices are never compared here.
        this.oldPrice = oldPrice;
    }
    
    /**
     * 获取 折扣
     * 
     * @return 折扣
     */
    public String getDiscount() {
        return discount;
    }
    
    /**
     * 设置 简介
     * 
     * @param description 简介
     */
    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * 获取 当前价
     * 
     * @return 当前价
     */
    public String getPrice() {
        return price;
    }
    
    /**
     * 设置 书类型ID
     * 
     * @param bookTypeId 书类型ID
     */
    public void setBookTypeId(String bookTypeId) {
        this.bookTypeId = bookTypeId;
    }
    
    /**
     * 获取 原价
     * 
     * @return 原价
     */
    public String getOldPrice() {
        return oldPrice;
    }
    
    /**
     * 设置 作者ID
     * 
     * @param authorId 作者ID
     */
    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }
    
    /**
     * 获取 简介
     * 
     * @return 简介
     */
    public String getDescription() {
        return description;
    }
    
    /**
     * 设置 章节最大ID
     * 
     * @param maxOid 章节最大ID
     */
    public void setMaxOid(String maxOid) {
        // Max OID and chapter count are separate strings. Nothing here checks that they agree.
        this.maxOid = maxOid;
    }
    
    /**
     * 获取 最新更新的章节
     * 
     * @return 最新更新的章节
     */
    public NewChapterInfo getNewChapter() {
        return newChapter;
    }
    
    /**
     * 设置 额外的信息
     * 
     * @param extraInfo 额外的信息
     */
    public void setExtraInfo(String extraInfo) {
        // The only field that toString leaves out.
        this.extraInfo = extraInfo;
    }
    
    /**
     * 获取 标签列表
     * 
     * @return 标签列表
     */
    public List<ChapterRef> getTagList() {
        // Returns the stored list itself, so changes made by a caller are shared. It is null until
        // set.
        return tagList;
    }
    
    /**
     * 获取 其他列表
     * 
     * @return 其他列表
     */
    public List<BookDownloadState> getOtherList() {
        return otherList;
    }
    
    @Override
    public String toString() {
        // Prints every field except extraInfo. The lists and the new-chapter object are printed
        // through their own toString.
        return "BookCoverInfo [isHide=" + isHide + ", isCoverOpen=" + isCoverOpen + ", isReadOpen=" + isReadOpen + ", payMode=" + payMode + ", paid="
                + paid + ", bookId=" + bookId + ", bookName=" + bookName + ", maxOid=" + maxOid + ", author=" + author + ", authorId=" + authorId
                + ", bookType=" + bookType + ", bookTypeId=" + bookTypeId + ", bookState=" + bookState + ", bookWords=" + bookWords + ", chapterCount="
                + chapterCount + ", firstChapterId=" + firstChapterId + ", imageUrl=" + imageUrl + ", discount=" + discount + ", price=" + price + ", oldPrice="
                + oldPrice + ", description=" + description + ", newChapter=" + newChapter + ", tagList=" + tagList + ", otherList=" + otherList + "]";
    }
    
    /**
     * 获取 书类型ID
     * 
     * @return 书类型ID
     */
    public String getBookTypeId() {
        return bookTypeId;
    }
    
    /**
     * 获取 作者ID
     * 
     * @return 作者ID
     */
    public String getAuthorId() {
        return authorId;
    }
    
    /**
     * 获取 章节最大ID
     * 
     * @return 章节最大ID
     */
    public String getMaxOid() {
        return maxOid;
    }
    
    /**
     * 获取 额外的信息
     * 
     * @return 额外的信息
     */
    public String getExtraInfo() {
        return extraInfo;
    }
    
}
