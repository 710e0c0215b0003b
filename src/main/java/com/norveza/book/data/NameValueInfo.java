package com.norveza.book.data;

/**
* 名称及其对应值的信息
*/
public final class NameValueInfo {

	/**
	 * A plain pair. Name and value are stored as given and stay null until set.
	 */
	private String name;
	
	private String value;

	/**
	 * @return the value
	 */
	public final String getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public final void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}		
}
