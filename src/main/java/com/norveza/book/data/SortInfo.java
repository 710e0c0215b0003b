/*
 * Holds the name and id strings for one sort entry; SortTypeInfo keeps a list of these, and
 * toString prints both fields.
 */
package com.norveza.book.data;

/**
 * 排序信息
 */
public final class SortInfo {

	private String name;

	private String id;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public final String toString() {
		return "SortInfo [name=" + name + ", id=" + id + "]";
	}
}
