package com.norveza.book.data;

import java.util.List;

/**
* 当前选中书籍的详细信息
*/
public final class BookDetailInfo {

	/**
	 * Every field, including counts, score and times, is kept as the raw string received. Nothing
	 * is parsed or validated here, so callers do any conversion and must handle null or empty
	 * values.
	 */
	private String bookName;

	private String author;

	private String category;

	private String cover;

	private String intro;

	private String status;

	/**
	 * wordCount, readCount, collectCount and score are strings, so values that are not numbers
	 * pass through unchanged.
	 */
	private String wordCount;

	private String updateTime;

	private String lastChapter;

	private String score;

	private String readCount;

	private String collectCount;

	private String tagLine;
	
	private String source;
	
	private String publisher;
	
	private String isbn;
	
	/**
	 * Null until setChapters runs. The setter keeps the caller's list rather than a copy, and
	 * getChapters returns that same list, so changes made through either side show up here.
	 */
	private List<String> chapters;

	public final String getSource() {
		return source;
	}

	/**
	 * @param chapters the chapters to set
	 */
	public final void setChapters(List<String> chapters) {
		this.chapters = chapters;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	public final String getPublisher() {
		return publisher;
	}

	public final void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public final String getIsbn() {
		return isbn;
	}

	public final void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	/**
	 * @return the chapters
	 */
	public final List<String> getChapters() {
		return chapters;
	}

	/**
	 * @param bookName the bookName to set
	 */
	public final void setBookName(String bookName) {
		this.bookName = bookName;
	}
	
	public final String getBookName(){
		return bookName;
	}

	/**
	 * @param author the author to set
	 */
	public final void setAuthor(String author) {
		this.author = author;
	}
	
	public final String getAuthor(){
		return author;
	}

	/**
	 * @param category the category to set
	 */
	public final void setCategory(String category) {
		this.category = category;
	}
	
	public final String getCategory(){
		return category;
	}

	/**
	 * @param cover the cover to set
	 */
	public final void setCover(String cover) {
		this.cover = cover;
	}
	
	public final String getCover(){
		return cover;
	}

	/**
	 * @param intro the intro to set
	 */
	public final void setIntro(String intro) {
		this.intro = intro;
	}
	
	public final String getIntro(){
		return intro;
	}

	/**
	 * @param status the status to set
	 */
	public final void setStatus(String status) {
		this.status = status;
	}
	
	public final String getStatus(){
		return status;
	}

	/**
	 * @param wordCount the wordCount to set
	 */
	public final void setWordCount(String wordCount) {
		this.wordCount = wordCount;
	}
	
	public final String getWordCount(){
		return wordCount;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	public final String getUpdateTime(){
		return updateTime;
	}

	/**
	 * @param lastChapter the lastChapter to set
	 */
	public final void setLastChapter(String lastChapter) {
		this.lastChapter = lastChapter;
	}
	
	public final String getLastChapter(){
		return lastChapter;
	}

	/**
	 * @param score the score to set
	 */
	public final void setScore(String score) {
		this.score = score;
	}
	
	public final String getScore(){
		return score;
	}

	/**
	 * @param readCount the readCount to set
	 */
	public final void setReadCount(String readCount) {
		this.readCount = readCount;
	}
	
	public final String getReadCount(){
		return readCount;
	}

	/**
	 * @param collectCount the collectCount to set
	 */
	public final void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}
	
	public final String getCollectCount(){
		return collectCount;
	}

	/**
	 * @param tagLine the tagLine to set
	 */
	public final void setTagLine(String tagLine) {
		this.tagLine = tagLine;
	}
	
	public final String getTagLine(){
		return tagLine;
	}	
}
