package com.norveza.book.data;

import java.util.List;

/**
* 软件配置信息
*/
public final class SoftConfigInfo {

	/**
	 * Both switches stay off until their setters turn them on.
	 */
	private boolean openOfferWall = false;
	
	private boolean openCDNRead = false;

	/**
	 * The four limits keep these defaults of 300, 300, 15 and 1800 unless the setters change them.
	 * detailPvFailureTime and detailPvUpFreq have no getters and show only in toString.
	 */
	private int pvLimit = 300;
	
	private int detailPvLimit = 300;
	
	private int detailPvFailureTime = 15;
	
	private int detailPvUpFreq = 1800;
	
	private String loadingImgUrl;
	
	private UpdateInfo updateInfo;
	
	/**
	 * A list of string lists, stored and returned as given. It is null until set.
	 */
	private List<List<String>> groupList;
	
	private List<OfferWallAppInfo> offerWallAppInfos;
	
	/**
	 * A StringBuilder rather than a String. The setter and getter pass the same mutable object, so
	 * appending to what getWebDomains returns changes this config.
	 */
	private StringBuilder webDomains;
	
	private String appInfoDomains;
	
	private List<String> webUrls;
	
	private String configVersion;
	
	/**
	 * Zero until setServerTime runs.
	 */
	private long serverTime;
	
	/**
	 * @param pvLimit the pvLimit to set
	 */
	public final void setPvLimit(int pvLimit) {
		this.pvLimit = pvLimit;
	}

	/**
	 * @param serverTime the serverTime to set
	 */
	public final void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	/**
	 * @param updateInfo the updateInfo to set
	 */
	public final void setUpdateInfo(UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
	}

	/**
	 * @param loadingImgUrl the loadingImgUrl to set
	 */
	public final void setLoadingImgUrl(String loadingImgUrl) {
		this.loadingImgUrl = loadingImgUrl;
	}

	/**
	 * @param webDomains the webDomains to set
	 */
	public final void setWebDomains(StringBuilder webDomains) {
		this.webDomains = webDomains;
	}

	/**
	 * @param groupList the groupList to set
	 */
	public final void setGroupList(List<List<String>> groupList) {
		this.groupList = groupList;
	}

	/**
	 * @param openOfferWall the openOfferWall to set
	 */
	public final void setOpenOfferWall(boolean openOfferWall) {
		this.openOfferWall = openOfferWall;
	}
	
	/**
	 * @return the openOfferWall
	 */
	public final boolean isOpenOfferWall() {
		return openOfferWall;
	}

	/**
	 * @param detailPvLimit the detailPvLimit to set
	 */
	public final void setDetailPvLimit(int detailPvLimit) {
		this.detailPvLimit = detailPvLimit;
	}

	/**
	 * @param appInfoDomains the appInfoDomains to set
	 */
	public final void setAppInfoDomains(String appInfoDomains) {
		this.appInfoDomains = appInfoDomains;
	}

	/**
	 * @param offerWallAppInfos the offerWallAppInfos to set
	 */
	public final void setOfferWallAppInfos(
			List<OfferWallAppInfo> offerWallAppInfos) {
		this.offerWallAppInfos = offerWallAppInfos;
	}

	/**
	 * @param openCDNRead the openCDNRead to set
	 */
	public final void setOpenCDNRead(boolean openCDNRead) {
		this.openCDNRead = openCDNRead;
	}	
	
	/**
	 * @return the openCDNRead
	 */
	public final boolean isOpenCDNRead() {
		return openCDNRead;
	}

	/**
	 * @return the pvLimit
	 */
	public final int getPvLimit() {
		return pvLimit;
	}

	/**
	 * @param detailPvFailureTime the detailPvFailureTime to set
	 */
	public final void setDetailPvFailureTime(int detailPvFailureTime) {
		this.detailPvFailureTime = detailPvFailureTime;
	}

	/**
	 * @param configVersion the configVersion to set
	 */
	public final void setConfigVersion(String configVersion) {
		this.configVersion = configVersion;
	}

	/**
	 * @param webUrls the webUrls to set
	 */
	public final void setWebUrls(List<String> webUrls) {
		this.webUrls = webUrls;
	}

	/**
	 * @return the loadingImgUrl
	 */
	public final String getLoadingImgUrl() {
		return loadingImgUrl;
	}

	/**
	 * @param detailPvUpFreq the detailPvUpFreq to set
	 */
	public final void setDetailPvUpFreq(int detailPvUpFreq) {
		this.detailPvUpFreq = detailPvUpFreq;
	}

	/**
	 * @return the updateInfo
	 */
	public final UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	/**
	 * @return the groupList
	 */
	public final List<List<String>> getGroupList() {
		return groupList;
	}

	/**
	 * @return the offerWallAppInfos
	 */
	public final List<OfferWallAppInfo> getOfferWallAppInfos() {
		return offerWallAppInfos;
	}

	/**
	 * @return the webDomains
	 */
	public final StringBuilder getWebDomains() {
		return webDomains;
	}

	/**
	 * @return the webUrls
	 */
	public final List<String> getWebUrls() {
		return webUrls;
	}

	/**
	 * @return the serverTime
	 */
	public final long getServerTime() {
		return serverTime;
	}

	/**
	 * @return the configVersion
	 */
	public final String getConfigVersion() {
		return configVersion;
	}

	@Override
	public final String toString() {
		// serverTime and configVersion are not included here.
		return "SoftConfigInfo [isOpenOfferWall=" + openOfferWall
				+ ", isOpenCDNRead=" + openCDNRead + ", pvLimit=" + pvLimit
				+ ", detailPvLimit=" + detailPvLimit + ", detailPvFailureTime="
				+ detailPvFailureTime + ", detailPvUpFreq=" + detailPvUpFreq
				+ ", loadingImgUrl=" + loadingImgUrl + ", updateInfo="
				+ updateInfo + ", groupList=" + groupList
				+ ", offerWallAppInfos=" + offerWallAppInfos + ", webDomains="
				+ webDomains + ", appInfoDomains=" + appInfoDomains
				+ ", webUrls=" + webUrls + "]";
	}
}
