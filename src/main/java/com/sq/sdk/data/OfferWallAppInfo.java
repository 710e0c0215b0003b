/*
 * Data holder for one app entry: its id, package name and image address as strings, set and read
 * back through plain accessors.
 */
package com.sq.sdk.data;

/**
 * One app of the offer wall list.
 */
public class OfferWallAppInfo {

	private String id;
	private String packagename;
	private String imgurl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
