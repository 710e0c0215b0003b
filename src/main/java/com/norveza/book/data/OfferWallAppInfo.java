/*
 * Mutable holder for an app's name, link and icon strings; SoftConfigInfo keeps a list of these,
 * which it receives whole through setOfferWallAppInfos.
 */
package com.norveza.book.data;

/**
* 下载应用信息
*/
public final class OfferWallAppInfo {

	private String appName;
	
	private String appUrl;
	
	private String appIcon;

	public final String getAppName() {
		return appName;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final String getAppUrl() {
		return appUrl;
	}

	public final void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public final String getAppIcon() {
		return appIcon;
	}

	public final void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}
}
