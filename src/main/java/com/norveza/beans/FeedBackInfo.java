/*
 * Carries one feedback entry as plain strings: its content, the reply content, the submit and
 * reply times and a contact. Accessors set and read them with no checks, so any field may stay
 * null.
 */
package com.norveza.beans;

public class FeedBackInfo {

	/**
	 * The time fields are Strings and are stored exactly as set; any parsing or formatting is left
	 * to whoever reads them.
	 */
	private String fankuicontent;
	private String fankuireply_content;
	private String fankuiinserttime;
	private String fankuireplytime;
	private String fankuicontact;

	public String getFankuicontent() {
		return fankuicontent;
	}

	public void setFankuicontent(String fankuicontent) {
		this.fankuicontent = fankuicontent;
	}

	public String getFankuireply_content() {
		return fankuireply_content;
	}

	public void setFankuireply_content(String fankuireply_content) {
		this.fankuireply_content = fankuireply_content;
	}

	public String getFankuiinserttime() {
		return fankuiinserttime;
	}

	public void setFankuiinserttime(String fankuiinserttime) {
		this.fankuiinserttime = fankuiinserttime;
	}

	public String getFankuireplytime() {
		return fankuireplytime;
	}

	public void setFankuireplytime(String fankuireplytime) {
		this.fankuireplytime = fankuireplytime;
	}

	public String getFankuicontact() {
		return fankuicontact;
	}

	public void setFankuicontact(String fankuicontact) {
		this.fankuicontact = fankuicontact;
	}
}
