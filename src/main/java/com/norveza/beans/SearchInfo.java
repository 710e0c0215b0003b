/*
 * Holds one hot search word with its id, name, tag, time and type, all strings stored as given by
 * the setters.
 */
package com.norveza.beans;

/**
 * One hot search word.
 */
public class SearchInfo {

	private String id;
	private String name;
	private String tag;
	/**
	 * time is a raw string, and no format is parsed.
	 */
	private String time;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}
}
