/*
 * Holds one entry of the main lists as strings: identity and display values, counts kept as text,
 * and jumpTarget, jumpUrl and src. Each setter stores its value as given, null included.
 */
package com.norveza.beans;

/**
 * One book or entry of the main lists.
 */
public class MainInfo {

	private String author;
	private String bookType;
	private String copyright;
	private String description;
	private String id;
	private String imgUrl;
	/**
	 * isOpenSOcover keeps its mixed capitals in getIsOpenSOcover and setIsOpenSOcover, so the
	 * accessor names must be typed exactly as here.
	 */
	private String isOpenSOcover;
	/**
	 * MainInfo is the element type of BookIndexInfo's otherBooks list, so a change here changes
	 * what that list holds.
	 */
	private String name;
	/**
	 * pageCount and wordNum are numbers kept as strings. Parse them before arithmetic, and expect
	 * empty or non-numeric text to fail.
	 */
	private String pageCount;
	/**
	 * type and bookType are separate fields, and neither is derived from the other.
	 */
	private String type;
	private String wordNum;
	private String jumpTarget;
	private String jumpUrl;
	private String src;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getBookType() {
		return bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getIsOpenSOcover() {
		return isOpenSOcover;
	}

	public void setIsOpenSOcover(String isOpenSOcover) {
		this.isOpenSOcover = isOpenSOcover;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWordNum() {
		return wordNum;
	}

	public void setWordNum(String wordNum) {
		this.wordNum = wordNum;
	}

	public void setJumpTarget(String jumpTarget) {
		this.jumpTarget = jumpTarget;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public void setSrc(String src) {
		this.src = src;
	}
}
