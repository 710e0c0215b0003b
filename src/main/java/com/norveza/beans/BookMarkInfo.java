/*
 * Serializable bookmark record for a book position: book and chapter ids, percent, creation time,
 * file names, mark title and content, insertion bookkeeping, two general parameters, display flags
 * and an optional disclaimer. Every flag is kept as a String. The accessors only store and return
 * values, with two differences: getImgurl maps null to an empty string, and the uid field is
 * reached through getMarkUid and setMarkUid. toString joins four fields for logging.
 */
package com.norveza.beans;

import java.io.Serializable;

public class BookMarkInfo implements Serializable{
	/**
	 * The explicit serialVersionUID must stay unchanged for stored bookmarks to deserialize after
	 * compatible edits to this class.
	 */
	private static final long serialVersionUID = 6252608182631655226L;
	/**
	 * uid starts as an empty string, so getMarkUid returns "" rather than null until setMarkUid
	 * supplies a value, null included.
	 */
	private String uid = ""; //用户登录ID和BookID组成唯一ID列
	private String bookId;
	private String chapterId;
	private String type;
	private String percent;
	private String createTime;
	private String fileName; //本地路径
	private String markTitle;
	private String markContent;
	private String chapterFileName;
	private String numchapter;//章节数
	private String isUpdated;//是否已更新
	private String isEmpty;//表记当前章节是否为空，用于插入章节判断
	private String flag;//标记当前的序列号，用于插入章节判断
	//标记参数
	private String param1; //标记总章节数 1-3.txt的总字节数
    private String param2; //标记图书打开时间 1-3.txt的第一个字节位置
    private BookContentDisclaimerInfo disclaimerInfo;
	private String imgurl;//书封面
	/**
	 * isHide and isOpenCover are Strings here, while BookContentInfo keeps booleans with similar
	 * names; this class does no conversion between the two forms.
	 */
	private String isHide;//是否隐藏目录
	private String isOpenCover;//是否打开封面
	//是否已经阅读过
	private String isOpenRead;
	
	public String getIsEmpty() {
		return isEmpty;
	}
	public void setIsEmpty(String isEmpty) {
		this.isEmpty = isEmpty;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getMarkContent() {
		return markContent;
	}
	public void setMarkContent(String markContent) {
		this.markContent = markContent;
	}
	public String getChapterFileName() {
		return chapterFileName;
	}
	public void setChapterFileName(String chapterFileName) {
		this.chapterFileName = chapterFileName;
	}
	public String getPercent() {
		return percent;
	}
	public void setPercent(String percent) {
		this.percent = percent;
	}
	public String getIsUpdated() {
		return isUpdated;
	}
	public void setIsUpdated(String isUpdated) {
		this.isUpdated = isUpdated;
	}
	public String getNumchapter() {
		return numchapter;
	}
	public void setNumchapter(String numchapter) {
		this.numchapter = numchapter;
	}
	public String getMarkTitle() {
		return markTitle;
	}
	public void setMarkTitle(String markTitle) {
		this.markTitle = markTitle;
	}
	public String getBookId() {
		return bookId;
	}
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
	public String getChapterId() {
		return chapterId;
	}
	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getParam1() {
		return param1;
	}
	public void setParam1(String param1) {
		this.param1 = param1;
	}
	public String getParam2() {
		return param2;
	}
	public void setParam2(String param2) {
		this.param2 = param2;
	}
	public String getMarkUid() {
		return uid;
	}
	/**
	 * The parameter is named account but is stored unchanged in uid; no part of a composite value
	 * is built here.
	 */
	public void setMarkUid(String account) {
		this.uid = account;
	}
	public BookContentDisclaimerInfo getDisclaimerInfo() {
		return disclaimerInfo;
	}
	public void setDisclaimerInfo(BookContentDisclaimerInfo disclaimerInfo) {
		this.disclaimerInfo = disclaimerInfo;
	}
	@Override
	public String toString() {
		// Null fields print as "null"; with markTitle "T", markContent "c", bookId "42" and type
		// "1", the result is marktitle:T;markcontent:c;bookid42;type:1.
		return "marktitle:" + markTitle + ";markcontent:" + markContent + ";bookid" + bookId + ";type:" + type;
	}
	public String getImgurl() {
		// Callers always receive a non-null String here, even when imgurl was never set or was set
		// to null.
		return imgurl == null ? "" : imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getIsHide() {
		return isHide;
	}
	public void setIsHide(String isHide) {
		this.isHide = isHide;
	}
	public String getIsOpenCover() {
		return isOpenCover;
	}
	public void setIsOpenCover(String isOpenCover) {
		this.isOpenCover = isOpenCover;
	}
	public String getIsOpenRead() {
		return isOpenRead;
	}
	public void setIsOpenRead(String isOpenRead) {
		this.isOpenRead = isOpenRead;
	}
	
	
}
