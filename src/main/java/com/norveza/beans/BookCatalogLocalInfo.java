/*
 * Describes one chapter saved locally: the file that holds it, the chapter and book names and ids,
 * a disclaimer URL, and tsid. Each setter stores its argument unchanged.
 */
package com.norveza.beans;

public class BookCatalogLocalInfo {
	private String fileName;//文件名
	private String chaptername;//章节名称
	private String bookname;// 书籍名称
	private String chapterid;// 章节ID
	private String bookid;//书籍id
	/**
	 * Expected to equal bookid + "_" + chapterid (book 12, chapter 7 gives 12_7). Nothing here
	 * builds or checks it, so callers must keep it consistent.
	 */
	private String tsid;//生成的id=bookid_chapterid
	private String disclaimeChapterUrl; //免责声明地址
	
	public String getDisclaimeChapterUrl() {
		return disclaimeChapterUrl;
	}
	public void setDisclaimeChapterUrl(String disclaimeChapterUrl) {
		this.disclaimeChapterUrl = disclaimeChapterUrl;
	}
	public String getBookname() {
		return bookname;
	}
	public void setBookname(String bookname) {
		this.bookname = bookname;
	}
	public String getChaptername() {
		return chaptername;
	}
	public void setChaptername(String chaptername) {
		this.chaptername = chaptername;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getChapterid() {
		return chapterid;
	}
	public void setChapterid(String chapterid) {
		this.chapterid = chapterid;
	}
	public String getBookid() {
		return bookid;
	}
	public void setBookid(String bookid) {
		this.bookid = bookid;
	}
	public String getTsid() {
		return tsid;
	}
	public void setTsid(String tsid) {
		this.tsid = tsid;
	}
}
