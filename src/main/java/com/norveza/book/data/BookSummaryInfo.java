package com.norveza.book.data;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
* 选书中的书籍汇总信息
*/
public final class BookSummaryInfo {
	
	private String title;
	
	private String author;
	
	private String coverUrl;
	
	/**
	 * Stored as raw text and formatted only on read, so getCreateTime does not return the string
	 * that was set.
	 */
	private String createTime;
	
	private String description;
	
	private String category;
	
	private String source;
	
	private String chapterCount;
	
	private String rating;
	
	private String tags;
	
	private String publisher;
	
	private String lastUpdate;
	
	/**
	 * Each instance owns its formatter. getCreateTime uses this pattern in the default time zone,
	 * down to minutes.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}
	
	/**
	 * @param title the title to set
	 */
	public final void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * @return the author
	 */
	public final String getAuthor() {
		return author;
	}
	
	/**
	 * @param author the author to set
	 */
	public final void setAuthor(String author) {
		this.author = author;
	}
	
	/**
	 * @return the coverUrl
	 */
	public final String getCoverUrl() {
		return coverUrl;
	}
	
	/**
	 * @param coverUrl the coverUrl to set
	 */
	public final void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	

	/**
	 * @return the description
	 */
	public final String getDescription() {
		return description;
	}
	
	/**
	 * @param description the description to set
	 */
	public final void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the createTime
	 */
	public final String getCreateTime() {
		// createTime is read as seconds since the epoch, and appending "000" turns it into
		// milliseconds, e.g. "1400000000" becomes 1400000000000. A null, empty or non-numeric
		// value makes parseLong throw NumberFormatException.
		return dateFormat.format(new Date(Long.parseLong(createTime+"000")));
	}

	/**
	 * @param createTime the createTime to set
	 */
	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getChapterCount() {
		return chapterCount;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setChapterCount(String chapterCount) {
		this.chapterCount = chapterCount;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
}
