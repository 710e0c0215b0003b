/*
 * Holds one category's classify, id and type strings, each stored as given by its setter with no
 * checks.
 */
package com.norveza.beans;

/**
 * One category.
 */
public class CategoryTypeInfo {

	private String classify;
	private String id;
	private String type;

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
