/*
 * Holds one black list entry's count, id and name as strings, each stored as given by its setter.
 */
package com.norveza.beans;

/**
 * One entry of the zone account black list.
 */
public class AccountBlackListInfo {

	private String count;
	private String id;
	private String name;

	public void setCount(String count) {
		this.count = count;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
