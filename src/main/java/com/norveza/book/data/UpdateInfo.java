package com.norveza.book.data;

/**
* 升级信息的实体
*/
public final class UpdateInfo {

	/**
	 * All fields are stored exactly as set. version, minVersion and fileSize stay strings, so any
	 * comparison or parsing happens in the caller.
	 */
	private String version;
	
	private String url;
	
	private String description;
	
	/**
	 * The md5 text is only stored. This class does not check a download against it.
	 */
	private String md5;
	
	private String fileSize;
	
	private String packageName;
	
	private String minVersion;
	
	private String releaseDate;
	
	/**
	 * A boolean, so it reads false unless setForceUpdate(true) was called.
	 */
	private boolean forceUpdate;

	/**
	 * @return the version
	 */
	public final String getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public final void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @param forceUpdate the forceUpdate to set
	 */
	public final void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	/**
	 * @return the url
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public final void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the description
	 */
	public final String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public final void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param md5 the md5 to set
	 */
	public final void setMd5(String md5) {
		this.md5 = md5;
	}

	/**
	 * @param fileSize the fileSize to set
	 */
	public final void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * @param packageName the packageName to set
	 */
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @param minVersion the minVersion to set
	 */
	public final void setMinVersion(String minVersion) {
		this.minVersion = minVersion;
	}

	/**
	 * @param releaseDate the releaseDate to set
	 */
	public final void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}	
}
