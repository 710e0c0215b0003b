/*
 * Pairs a keyword's text with its id, both strings stored as given. BookIndexInfo keeps a list of
 * these.
 */
package com.norveza.beans;

/**
 * One keyword of a book.
 */
public class KeyWordInfo {

	private String keyword;
	private String keywordId;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getKeywordId() {
		return keywordId;
	}

	public void setKeywordId(String keywordId) {
		this.keywordId = keywordId;
	}
}
