/*
 * Holds one catalog row for a book: book and chapter ids and names, the author, the ids of the
 * neighbouring chapters, a percentage, content and source links, disclaimer text and a cover
 * image. It also carries paging data (page index, total count, catalog-set id, vid) for the page
 * the row came from. Fields are Strings set one by one, and two setters normalise empty input:
 * setIsOpen stores "1" and setVid stores "". BookContentCatalogData keys each loaded page by its
 * first row's vid and pageIndex. When it builds content info, it turns isOpen, isOpenRead and
 * isHide into booleans.
 */
package com.norveza.beans;

import android.text.TextUtils;

public class BookCatalogInfo {
	private String bookId;// 书籍ID
	private String bookName;// 书籍名称
	private String chapterId;// 章节ID
	private String bookChapter;// 章节名称
	private String author;// 作者
	private String numchapter;
	private String contentUrl;
	private String precid;// 上一章
	private String nextcid;// 下一章
	private String percent;// 百分数
	private String chapterSrcUrl;//详细来源链接
	private String disclaimeMoreSrc;//更多来源链接
	private String disclaimeContent;//免责声明文本
	private String isOpen;//是否开启封面
	private String imgurl;
	/**
	 * This is kept as text, but the first row of each loaded page has it parsed with
	 * Integer.parseInt, so a non-numeric value there makes catalog loading fail.
	 */
	private String pageIndex;
	private String totalCount;
	private String gatherId;//目录集id
	private String pageType;//页面类型
	/**
	 * Stays null until setVid runs; after that it is never null, because empty input is stored as
	 * the empty string.
	 */
	private String vid;
	private String copyright;
	/**
	 * Compared with "Y" when content info is built; any other value, including null, counts as not
	 * hidden.
	 */
	private String isHide;
	/**
	 * Compared with "1" when content info is built; any other value, including null, gives false.
	 */
	private String isOpenRead;
	

	public String getIsHide() {
		return isHide;
	}

	public void setIsHide(String isHide) {
		this.isHide = isHide;
	}

	public String getIsOpenRead() {
		return isOpenRead;
	}

	public void setIsOpenRead(String isOpenRead) {
		this.isOpenRead = isOpenRead;
	}

	public String getIsOpen() {
		return isOpen;
	}
	

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	/**
	 * Null or empty input becomes "1", so a row whose source omits the flag reads as open when
	 * compared with "1". Any other value, such as "0", is kept as given.
	 */
	public void setIsOpen(String isOpen) {
		if(TextUtils.isEmpty(isOpen)){
			this.isOpen = "1";
		}
		else{
			this.isOpen = isOpen;
		}
	}

	public String getPageType() {
		return pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		// Null and empty both become "", so a cache key built as vid + "_" + page reads "_2"
		// rather than "null_2".
		this.vid = TextUtils.isEmpty(vid)?"":vid;
	}

	public String getGatherId() {
		return gatherId;
	}

	public void setGatherId(String gatherId) {
		this.gatherId = gatherId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getPageIndex() {
		return pageIndex;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getBookChapter() {
		return bookChapter;
	}

	public void setBookChapter(String bookChapter) {
		this.bookChapter = bookChapter;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getNumchapter() {
		return numchapter;
	}

	public void setNumchapter(String numchapter) {
		this.numchapter = numchapter;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getPrecid() {
		return precid;
	}

	public void setPrecid(String precid) {
		this.precid = precid;
	}

	public String getNextcid() {
		return nextcid;
	}

	public void setNextcid(String nextcid) {
		this.nextcid = nextcid;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent  = percent ;
	}
	
	public String getChapterSrcUrl() {
		return chapterSrcUrl;
	}

	public void setChapterSrcUrl(String chapterSrcUrl) {
		this.chapterSrcUrl = chapterSrcUrl;
	}

	
	public String getDisclaimeMoreSrc() {
		return disclaimeMoreSrc;
	}

	public void setDisclaimeMoreSrc(String disclaimeMoreSrc) {
		this.disclaimeMoreSrc = disclaimeMoreSrc;
	}

	public String getDisclaimeContent() {
		return disclaimeContent;
	}

	public void setDisclaimeContent(String disclaimeContent) {
		this.disclaimeContent = disclaimeContent;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	
}
