/*
 * Holds everything the reader keeps about one open chapter: book and chapter identifiers
 * (including the previous and next chapter ids), the text or the URLs it comes from, its byte
 * range and position in a local file, reading positions, display flags and an optional disclaimer
 * object. It is Serializable, so a whole instance can be stored or passed between components.
 * copy() builds a fresh instance from most of the fields. Every other member is a plain getter or
 * setter that stores whatever it is given, null included, without checks.
 */
package com.norveza.beans;

import java.io.Serializable;

public class BookContentInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after edits that
	 * leave the field layout compatible; changing it makes those instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	//是否已经阅读过
	private String isRead;
	private String chapterid;
	private String chapterid_bag; // 推荐包发布时间
	private String prechapterid;
	private String nextchapterid;
	private String chapterzid;
	private String chaptervid; // 章节号
	private String chaptername;
	private String chapterContentUrl;// 章节内容
	private String chaptercontent;
	private String bookid;
	private String bookname;
	
	/**
	 * New instances start with isopen and isOpenCover true and isHide false; copy() carries all
	 * three over, so a copy inherits whatever the source currently holds.
	 */
	private boolean isopen = true; // 是否打开
	private boolean isOpenCover = true; // 图书封面是否打开过
	private boolean isHide = false; // 是否隐藏目录

	/**
	 * 封面大图
	 */
	private String imageUrl;
	private String percent1; // 阅读位置(百分比)
	private String author; // 作者信息

	private String numchapter; // 单章购买价格
	private String chapterSrcUrl;

	private String fileName; // 模块路径
	private String chapterpath; // 本地路径
	private String percent2; // 阅读位置
	private String mark_title;
	private String precent; // 多重含义（根据status不同可代表不同的含义）
	private String isReviewed; // 是否收藏过 0-否 1-是

	/**
	 * startIndex and endIndex are int while totalNumber is long, so a range within one file can
	 * only be expressed up to Integer.MAX_VALUE bytes even when the total is larger.
	 */
	private int startIndex; // 本地章节起始byte
	private int endIndex; // 章节末尾

	private long totalNumber; // 本地全本时 则为 总byte数
								// 网络时:若当前存在全书功能则为总章节数，无此功能时分别为该书前五章与该目录总章节的差的绝对值

	private String type; // 阅读类型，用来标识章节章节打开的情况，1=书签打开 2=默认从最新目录打开
	
	//免责声明
	private BookContentDisclaimerInfo disclaimerInfo;

	/**
	 * 将该章节的一些属性copy给另外一个内容对象
	 * @return 新的内容对象
	 */
	public BookContentInfo copy(){
		// The copy is shallow and covers every field except fileName, which stays null on the new
		// object; set it on the copy if the caller needs it.
		BookContentInfo info = new BookContentInfo();
		info.isopen = this.isopen;
		info.isHide = this.isHide;
		info.isOpenCover = this.isOpenCover;
		info.chapterid = this.chapterid;
		info.chapterid_bag = this.chapterid_bag;
		info.chaptername = this.chaptername;
		info.chapterpath = this.chapterpath;
		info.bookid = this.bookid;
		info.bookname = this.bookname;
		info.chaptercontent = this.chaptercontent;
		info.chapterContentUrl = this.chapterContentUrl;
		info.chapterSrcUrl = this.chapterSrcUrl;
		info.nextchapterid = this.nextchapterid;
		info.prechapterid = this.prechapterid;
		info.precent = this.precent;
		info.author = this.author;
		info.chapterzid = this.chapterzid;
		info.chaptervid = this.chaptervid;
		info.numchapter = this.numchapter;
		info.imageUrl = this.imageUrl;
		info.percent1 = this.percent1;
		info.percent2 = this.percent2;
		info.startIndex = this.startIndex;
		info.endIndex = this.endIndex;
		info.totalNumber = this.totalNumber;
		info.type = this.type;
		info.mark_title = this.mark_title;
		info.isReviewed = this.isReviewed;
		info.isRead = this.isRead;
		// disclaimerInfo is assigned by reference, so the copy and the source point to the same
		// BookContentDisclaimerInfo object rather than to separate ones.
		info.disclaimerInfo = this.disclaimerInfo;
		return info;
	}

	public boolean isHide() {
		return isHide;
	}

	public void setHide(boolean isHide) {
		this.isHide = isHide;
	}

	public boolean isOpenCover() {
		return isOpenCover;
	}

	public void setOpenCover(boolean isOpenCover) {
		this.isOpenCover = isOpenCover;
	}

	/**
	 * isOpen() and setOpen() read and write the field isopen; the names of the boolean accessors
	 * here do not match their fields one to one.
	 */
	public boolean isOpen() {
		return isopen;
	}

	public void setOpen(boolean isopen) {
		this.isopen = isopen;
	}

	public String getMark_title() {
		return mark_title;
	}

	public void setMark_title(String mark_title) {
		this.mark_title = mark_title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(long totalNumber) {
		this.totalNumber = totalNumber;
	}

	public String getChapterpath() {
		return chapterpath;
	}

	public void setChapterpath(String chapterpath) {
		this.chapterpath = chapterpath;
	}

	public int getEndIndex() {
		return endIndex;
	}

	/**
	 * Nothing here checks that endIndex is at least startIndex or within totalNumber; callers that
	 * set the range must keep it consistent themselves.
	 */
	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public String getFileName() {
		return fileName;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	/**
	 * fileName is the only field that copy() does not transfer, so a value set here exists only on
	 * this instance.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getNumchapter() {
		return numchapter;
	}

	public void setNumchapter(String numchapter) {
		this.numchapter = numchapter;
	}

	public String getPercent1() {
		return percent1;
	}

	public void setPercent1(String percent1) {
		this.percent1 = percent1;
	}

	public String getPercent2() {
		return percent2;
	}

	public void setPercent2(String percent2) {
		this.percent2 = percent2;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getChapterzid() {
		return chapterzid;
	}

	public void setChapterzid(String chapterzid) {
		this.chapterzid = chapterzid;
	}

	public String getChaptervid() {
		return chaptervid;
	}

	public void setChaptervid(String chaptervid) {
		this.chaptervid = chaptervid;
	}

	public String getChapterid() {
		return chapterid;
	}

	public void setChapterid(String chapterid) {
		this.chapterid = chapterid;
	}

	public String getChapterid_bag() {
		return chapterid_bag;
	}

	public void setChapterid_bag(String chapterid_bag) {
		this.chapterid_bag = chapterid_bag;
	}

	public String getChaptername() {
		return chaptername;
	}

	public void setChaptername(String chaptername) {
		this.chaptername = chaptername;
	}

	public String getBookid() {
		return bookid;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	public String getBookname() {
		return bookname;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public String getChaptercontent() {
		return chaptercontent;
	}

	public void setChaptercontent(String chaptercontent) {
		this.chaptercontent = chaptercontent;
	}

	/**
	 * <p>
	 * <Strong>用途</Strong>:获取获取章节内容的URL地址
	 * </p>
	 * 
	 * @return 章节内容的URL地址
	 */
	public String getChapterContentUrl() {
		return chapterContentUrl;
	}

	/**
	 * <p>
	 * <Strong>用途</Strong>:设置章节内容的URL地址
	 * </p>
	 * 
	 * @param chapterContentUrl
	 *            章节内容的URL地址
	 */
	public void setChapterContentUrl(String chapterContentUrl) {
		this.chapterContentUrl = chapterContentUrl;
	}

	public String getNextchapterid() {
		return nextchapterid;
	}

	public String getChapterSrcUrl() {
		return chapterSrcUrl;
	}

	public void setChapterSrcUrl(String chapterSrcUrl) {
		this.chapterSrcUrl = chapterSrcUrl;
	}

	public void setNextchapterid(String nextchapterid) {
		this.nextchapterid = nextchapterid;
	}

	public String getPrechapterid() {
		return prechapterid;
	}

	public void setPrechapterid(String prechapterid) {
		this.prechapterid = prechapterid;
	}

	/**
	 * precent is a separate field from percent1 and percent2 and is copied independently of them.
	 */
	public String getPrecent() {
		return precent;
	}

	public void setPrecent(String precent) {
		this.precent = precent;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	public String getIsReviewed() {
		return isReviewed;
	}

	public void setIsReviewed(String isReviewed) {
		this.isReviewed = isReviewed;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	/**
	 * Returns the stored reference, which may be shared with copies made by copy(), or null when
	 * none was set.
	 */
	public BookContentDisclaimerInfo getDisclaimerInfo() {
		return disclaimerInfo;
	}

	public void setDisclaimerInfo(BookContentDisclaimerInfo disclaimerInfo) {
		this.disclaimerInfo = disclaimerInfo;
	}
}
