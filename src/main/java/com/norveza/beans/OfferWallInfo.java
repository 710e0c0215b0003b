/*
 * Holds one app listed on the offer wall. Its name, package, version code and name, sizes,
 * download and icon URLs, brief and intro are strings. Image URLs are held as a list. The setters
 * store every value as given.
 */
package com.norveza.beans;

import java.util.List;

/**
 * One app of the offer wall.
 */
public class OfferWallInfo {

	private String brief;
	private String downloadUrl;
	private String groom;
	private String iconUrl;
	/**
	 * The setter stores the caller's list reference, so later changes to that list show here. It
	 * may be null.
	 */
	private List<String> imgUrls;
	private String intro;
	private String itemId;
	/**
	 * lineSize, topSize and size are separate size strings, with no units or parsing here.
	 */
	private String lineSize;
	private String name;
	/**
	 * packageName is stored as given; nothing here checks its form.
	 */
	private String packageName;
	private String pageCount;
	private String size;
	/**
	 * system is a plain string, and no format is checked.
	 */
	private String system;
	private String topSize;
	private String updateTime;
	/**
	 * versionCode is a string, so compare it as a number only after parsing: as text, "10" sorts
	 * before "9".
	 */
	private String versionCode;
	private String versionName;

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getGroom() {
		return groom;
	}

	public void setGroom(String groom) {
		this.groom = groom;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public List<String> getImgUrls() {
		return imgUrls;
	}

	public void setImgUrls(List<String> imgUrls) {
		this.imgUrls = imgUrls;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getLineSize() {
		return lineSize;
	}

	public void setLineSize(String lineSize) {
		this.lineSize = lineSize;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getTopSize() {
		return topSize;
	}

	public void setTopSize(String topSize) {
		this.topSize = topSize;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
