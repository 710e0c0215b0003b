/*
 * Holds the code, colid, collection and message of a collection reply as strings. Each setter
 * stores its value as given, null included, and the class makes no checks across fields.
 */
package com.norveza.beans;

/**
 * Reply of the add or remove collection request.
 */
public class BookCollectionInfo {

	private String code;
	private String colid;
	private String collection;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getColid() {
		return colid;
	}

	public void setColid(String colid) {
		this.colid = colid;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
