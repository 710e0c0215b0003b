/*
 * Holds either a search history string in info or an associate word in associate.
 * SearchAssociateApp fills only associate.
 */
package com.norveza.beans;

/**
 * One search history or associate word.
 */
public class SearchCacheInfo {

	private String associate;
	private String info;

	public String getAssociate() {
		return associate;
	}

	public void setAssociate(String associate) {
		this.associate = associate;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
