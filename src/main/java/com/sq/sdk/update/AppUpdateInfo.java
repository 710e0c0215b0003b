/*
 * Holds the values of an update check: a version, a download URL and an intro text, a second set
 * of those three, and a showWeb value. Only getters and setters, with no checks; MyHandler fills
 * it from the attributes of an update element.
 */
package com.sq.sdk.update;

public class AppUpdateInfo {
	private String version;
	private String update_url;
	private String intro;

	private String version2;
	private String update_url2;
	private String intro2;

	/**
	 * Kept as the raw attribute string; nothing here turns it into a boolean.
	 */
	private String showWeb;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUpdate_url() {
		return update_url;
	}

	public void setUpdate_url(String update_url) {
		this.update_url = update_url;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getVersion2() {
		return version2;
	}

	public void setVersion2(String version2) {
		this.version2 = version2;
	}

	public String getUpdate_url2() {
		return update_url2;
	}

	public void setUpdate_url2(String update_url2) {
		this.update_url2 = update_url2;
	}

	public String getIntro2() {
		return intro2;
	}

	public void setIntro2(String intro2) {
		this.intro2 = intro2;
	}

	public String getShowWeb() {
		return showWeb;
	}

	public void setShowWeb(String showWeb) {
		this.showWeb = showWeb;
	}
}
