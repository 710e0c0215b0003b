/*
 * Gathers everything read for one book's cover into a single object. Scalar values are kept as
 * strings, alongside lists of book lists, keywords, latest entries and other books. Setters store
 * the given references, so a list passed in is shared rather than copied. Any field stays null
 * when nothing sets it.
 */
package com.norveza.beans;

import java.util.List;

/**
 * Book cover data.
 */
public class BookIndexInfo {

	private String author;
	private String authorid;
	/**
	 * Counts and sizes such as bbsTotalCount, chapterCount, popularity and size are strings. Parse
	 * them before arithmetic, and expect empty or non-numeric text to fail.
	 */
	private String bbsTotalCount;
	/**
	 * Book lists that include this book. The setter keeps the caller's list instance, so later
	 * changes to that list show here.
	 */
	private List<BookListInfo> bookList;
	private String bookTag;
	/**
	 * bookid and bookname are all lowercase here, while BookBagInfo uses bookId and bookName, so
	 * mapping between them must name each side.
	 */
	private String bookid;
	private String bookname;
	private String booktype;
	private String chapterCount;
	private String chapterid;
	/**
	 * colTime and updatetime are times kept as raw strings, and no format is parsed or checked
	 * here.
	 */
	private String colTime;
	private String collection;
	private String collectionId;
	private String copyright;
	private String description;
	/**
	 * The three disclaime fields are plain strings with no link to BookContentDisclaimerInfo, so
	 * any copying between them is up to the caller.
	 */
	private String disclaimeChapterFirstUrl;
	private String disclaimeContent;
	private String disclaimeMoreSrc;
	/**
	 * error is stored like any other field; setting it does not clear or change the other values.
	 */
	private String error;
	private String groom;
	/**
	 * Flags such as hidden, isOpen, isOpenRead and isSee are strings, so their meaning comes from
	 * the text the parser sets, not from booleans.
	 */
	private String hidden;
	private String imgurl;
	private String isOpen;
	private String isOpenRead;
	private String isSee;
	/**
	 * Keywords of the book, each a KeyWordInfo pairing text with an id.
	 */
	private List<KeyWordInfo> keywordList;
	/**
	 * A list of string lists, where each inner list is one entry. The class fixes no length or
	 * order for the inner lists, so readers must know the positions.
	 */
	private List<List<String>> lastedList;
	private String myscore;
	/**
	 * nickname and shortnickname are independent; the class never derives one from the other.
	 */
	private String nickid;
	private String nickname;
	/**
	 * Other books, held as MainInfo entries like the main lists.
	 */
	private List<MainInfo> otherBooks;
	private String popularity;
	private String searchUrl;
	private String shortnickname;
	private String size;
	private String tingshu_bid;
	private String updatetime;
	private String packageid;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public String getBbsTotalCount() {
		return bbsTotalCount;
	}

	public void setBbsTotalCount(String bbsTotalCount) {
		this.bbsTotalCount = bbsTotalCount;
	}

	public List<BookListInfo> getBookList() {
		return bookList;
	}

	public void setBookList(List<BookListInfo> bookList) {
		this.bookList = bookList;
	}

	public String getBookTag() {
		return bookTag;
	}

	public void setBookTag(String bookTag) {
		this.bookTag = bookTag;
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

	public String getBooktype() {
		return booktype;
	}

	public void setBooktype(String booktype) {
		this.booktype = booktype;
	}

	public String getChapterCount() {
		return chapterCount;
	}

	public void setChapterCount(String chapterCount) {
		this.chapterCount = chapterCount;
	}

	public String getChapterid() {
		return chapterid;
	}

	public void setChapterid(String chapterid) {
		this.chapterid = chapterid;
	}

	public String getColTime() {
		return colTime;
	}

	public void setColTime(String colTime) {
		this.colTime = colTime;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getCollectionId() {
		return collectionId;
	}

	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDisclaimeChapterFirstUrl() {
		return disclaimeChapterFirstUrl;
	}

	public void setDisclaimeChapterFirstUrl(String disclaimeChapterFirstUrl) {
		this.disclaimeChapterFirstUrl = disclaimeChapterFirstUrl;
	}

	public String getDisclaimeContent() {
		return disclaimeContent;
	}

	public void setDisclaimeContent(String disclaimeContent) {
		this.disclaimeContent = disclaimeContent;
	}

	public String getDisclaimeMoreSrc() {
		return disclaimeMoreSrc;
	}

	public void setDisclaimeMoreSrc(String disclaimeMoreSrc) {
		this.disclaimeMoreSrc = disclaimeMoreSrc;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getGroom() {
		return groom;
	}

	public void setGroom(String groom) {
		this.groom = groom;
	}

	public String getHidden() {
		return hidden;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public String getIsOpenRead() {
		return isOpenRead;
	}

	public void setIsOpenRead(String isOpenRead) {
		this.isOpenRead = isOpenRead;
	}

	public String getIsSee() {
		return isSee;
	}

	public void setIsSee(String isSee) {
		this.isSee = isSee;
	}

	public List<KeyWordInfo> getKeywordList() {
		return keywordList;
	}

	/**
	 * Like the other list setters, it stores the given reference and accepts null.
	 */
	public void setKeywordList(List<KeyWordInfo> keywordList) {
		this.keywordList = keywordList;
	}

	public List<List<String>> getLastedList() {
		return lastedList;
	}

	public void setLastedList(List<List<String>> lastedList) {
		this.lastedList = lastedList;
	}

	public String getMyscore() {
		return myscore;
	}

	public void setMyscore(String myscore) {
		this.myscore = myscore;
	}

	public String getNickid() {
		return nickid;
	}

	public void setNickid(String nickid) {
		this.nickid = nickid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public List<MainInfo> getOtherBooks() {
		return otherBooks;
	}

	public void setOtherBooks(List<MainInfo> otherBooks) {
		this.otherBooks = otherBooks;
	}

	public String getPopularity() {
		return popularity;
	}

	public void setPopularity(String popularity) {
		this.popularity = popularity;
	}

	public String getSearchUrl() {
		return searchUrl;
	}

	public void setSearchUrl(String searchUrl) {
		this.searchUrl = searchUrl;
	}

	public String getShortnickname() {
		return shortnickname;
	}

	public void setShortnickname(String shortnickname) {
		this.shortnickname = shortnickname;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getTingshu_bid() {
		return tingshu_bid;
	}

	public void setTingshu_bid(String tingshu_bid) {
		this.tingshu_bid = tingshu_bid;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public void setPackageid(String packageid) {
		this.packageid = packageid;
	}
}
