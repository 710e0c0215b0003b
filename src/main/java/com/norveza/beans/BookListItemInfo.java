package com.norveza.beans;

public class BookListItemInfo {
	private String id;
	private String bookName;
	private String bookDescirbe;
	private String bookType; //封面样式
	private String groom;
	private String col;
	private String SCBLAuthor;
	private String SCBLAuthorId;
	private String copyright;
	
	/**
	 * blTagIds, blDescirbe and blTags are independent strings; nothing in this class parses them
	 * or keeps them in step with one another.
	 */
	private String blTagIds;
	private String blDescirbe;
	private String blTags;
	
	private String imgurl;
	private String artist;
	private String typeName;
	/**
	 * isFold starts as true, so isFold() reports true for a new entry until setFold(false) is
	 * called.
	 */
	private boolean isFold=true;
	
	public String getSCBLAuthorId() {
		return SCBLAuthorId;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, so the plain
	 * assignment targets the field without needing this.
	 */
	public void setSCBLAuthorId(String sCBLAuthorId) {
		SCBLAuthorId = sCBLAuthorId;
	}
	public boolean isFold() {
		return isFold;
	}
	public void setFold(boolean isFold) {
		this.isFold = isFold;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getArtist() {
		return artist;
	}
	public void setArtist(String artist) {
		this.artist = artist;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getBlTagIds() {
		return blTagIds;
	}
	public void setBlTagIds(String blTagIds) {
		this.blTagIds = blTagIds;
	}
	public String getBlDescirbe() {
		return blDescirbe;
	}
	public void setBlDescirbe(String blDescirbe) {
		this.blDescirbe = blDescirbe;
	}
	public String getBlTags() {
		return blTags;
	}
	public void setBlTags(String blTags) {
		this.blTags = blTags;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBookName() {
		return bookName;
	}
	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
	public String getBookDescirbe() {
		return bookDescirbe;
	}
	public void setBookDescirbe(String bookDescirbe) {
		this.bookDescirbe = bookDescirbe;
	}
	public String getBookType() {
		return bookType;
	}
	public void setBookType(String bookType) {
		this.bookType = bookType;
	}
	public String getGroom() {
		return groom;
	}
	public void setGroom(String groom) {
		this.groom = groom;
	}
	public String getCol() {
		return col;
	}
	public void setCol(String col) {
		this.col = col;
	}
	public String getSCBLAuthor() {
		return SCBLAuthor;
	}
	/**
	 * Same pattern as setSCBLAuthorId: the assignment reaches SCBLAuthor directly because the
	 * parameter name starts lowercase.
	 */
	public void setSCBLAuthor(String sCBLAuthor) {
		SCBLAuthor = sCBLAuthor;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}
	
	
}
