package com.norveza.base;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The Class HandlerBase2.
 */
public abstract class HandlerBase2 extends DefaultHandler {
	
	/**
	 * Gets the parsed data.
	 * 
	 * @return the parsed data
	 */
	public abstract Object getParsedData();
	
	/**
	 * Gets the attribute.
	 * 
	 * @param attr
	 *            the attr
	 * @param name
	 *            the name
	 * @return the string
	 */
	public String getAttribute(Attributes attr, String name) {
		// Returns the attribute value, or null when the attribute is absent from the element.
		String data = attr.getValue(name);
		if (data == null) {
			data = null;
		}
		return data;
	}
}
